package com.evrabex.photo.widgets;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the eraser brush: a circle of the brush size in the middle of the view, its edge
 * softer as the hardness drops. It draws only while shown.
 */
public class CircleSizePaint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean show;
    private int size = 50;
    private int hardness = 50;

    public CircleSizePaint(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setHardness(int hardness) {
        this.hardness = hardness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!show || size <= 0) {
            return;
        }
        float radius = size / 2f;
        float blur = radius * (100 - hardness) / 100f;
        paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
