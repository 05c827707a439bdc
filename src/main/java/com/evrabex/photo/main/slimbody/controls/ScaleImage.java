package com.evrabex.photo.main.slimbody.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the body editor's photo scaled to fit and centred, with an optional guide (an oval or a
 * band) over the part a tool works on. The tools read touches in the photo's pixels through
 * toImagePoint.
 */
public class ScaleImage extends View {
    public Bitmap bitmap;
    public final Matrix imageMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public RectF guide;
    public boolean guideOval;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.parseColor("#fa326b"));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        refresh();
    }

    /** Fits the photo to the view again and redraws it. */
    public void refresh() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        imageMatrix.invert(inverseMatrix);
        invalidate();
    }

    /** The guide in the photo's pixels, or null for none. */
    public void setGuide(RectF guide, boolean oval) {
        this.guide = guide;
        this.guideOval = oval;
        invalidate();
    }

    /** The photo pixel under the view point (x, y). */
    public float[] toImagePoint(float x, float y) {
        float[] point = {x, y};
        inverseMatrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        if (guide != null) {
            RectF rect = new RectF();
            imageMatrix.mapRect(rect, guide);
            guidePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            if (guideOval) {
                canvas.drawOval(rect, guidePaint);
            } else {
                canvas.drawRect(rect, guidePaint);
            }
        }
    }
}
