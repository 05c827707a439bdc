/*
 * Fits the drawable centred in the view whenever the view's size or the drawable changes, then
 * edits a single matrix from touches. A ScaleGestureDetector scales it about the pinch focus, and
 * one-finger moves translate it by the change since the last event. The running zoom is kept in
 * scale, which fitImage resets to 1, so pinching keeps the zoom between the fitted size and five
 * times it. Panning has no bounds.
 */
package com.evrabex.photo.widgets.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image to the view, zooms it with two fingers (1x to 5x) and pans
 * it with one.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The wanted total zoom is clamped to 1..5 and divided by the current zoom to get
                // the step still allowed; at scale 4.5 a gesture factor of 1.5 gives 5 / 4.5 ≈
                // 1.11.
                float factor = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // With no drawable or before layout there is nothing to fit; onSizeChanged calls this
        // again once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The fitted image counts as zoom 1, the lower bound for pinching.
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first so it can follow all pointers, even on events
        // that also pan.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            // The last point is updated after each step, so every move adds only its own delta.
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }
}
