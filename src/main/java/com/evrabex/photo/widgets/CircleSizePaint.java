/*
 * Draws a preview circle centred in the view, its diameter the size value in pixels. It is filled
 * with a pink radial gradient that stays solid out to the hardness share of the radius and then
 * fades to clear at the edge, and it is ringed in white. Each setter stores its value and redraws,
 * and nothing shows until setShow(true).
 */
package com.evrabex.photo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the eraser brush while its size or hardness slider is dragged: a circle of the
 * brush's size whose edge is as soft as the brush.
 */
public class CircleSizePaint extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean show;
    private int size = 50;
    private int hardness = 50;

    public CircleSizePaint(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2f);
        ring.setColor(Color.WHITE);
    }

    public void setShow(boolean value) {
        show = value;
        invalidate();
    }

    public void setSize(int value) {
        size = value;
        invalidate();
    }

    public void setHardness(int value) {
        hardness = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!show || size <= 0) {
            return;
        }
        float r = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Hardness is clamped to 0.01..0.99 so the middle stop lies strictly between the end
        // stops; 50 starts the fade at half the radius, 100 at 99% of it.
        float hard = Math.max(0.01f, Math.min(0.99f, hardness / 100f));
        // The shader is rebuilt on each draw because its centre and radius follow the size and the
        // view's dimensions.
        fill.setShader(new RadialGradient(cx, cy, r, new int[]{0xCCFF4081, 0xCCFF4081, 0x00FF4081},
                new float[]{0f, hard, 1f}, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, fill);
        canvas.drawCircle(cx, cy, r, ring);
    }
}
