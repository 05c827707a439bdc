/*
 * Draws a pattern bitmap stretched to a fixed canvas size and mirrors it on a double tap. The
 * pattern is centred horizontally on the wider of viewWidth and the view's own width, and
 * vertically on the view's own height. The flip state comes in through the constructor and is read
 * back with isFlipped. Every toggle redraws the view and runs onChanged.
 */
package overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pattern laid over the photo, filling the canvas size it is given and centred on a view of
 * the given width. A double tap mirrors it; {@code onChanged} is told.
 */
public class PatternOverlayView extends View {
    private final Bitmap bitmap;
    private final int canvasWidth;
    private final int canvasHeight;
    private final float viewWidth;
    private final Runnable onChanged;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector detector;
    /**
     * Toggled only by a double tap; read back through isFlipped.
     */
    private boolean flipped;

    public PatternOverlayView(Context context, Bitmap bitmap, int canvasWidth, int canvasHeight, float viewWidth,
            boolean flipped, Runnable onChanged) {
        super(context);
        this.bitmap = bitmap;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.viewWidth = viewWidth;
        this.flipped = flipped;
        this.onChanged = onChanged;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PatternOverlayView.this.flipped = !PatternOverlayView.this.flipped;
                invalidate();
                if (PatternOverlayView.this.onChanged != null) {
                    PatternOverlayView.this.onChanged.run();
                }
                return true;
            }
        });
    }

    public boolean isFlipped() {
        return flipped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A missing or recycled bitmap, or an empty canvas size, draws nothing.
        if (bitmap == null || bitmap.isRecycled() || canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        // Centring on the wider width: viewWidth 1080, view width 1000 and canvas 800 give left =
        // (1080 - 800) / 2 = 140.
        float left = (Math.max(viewWidth, getWidth()) - canvasWidth) / 2f;
        float top = (getHeight() - canvasHeight) / 2f;
        Matrix m = new Matrix();
        // FILL stretches the bitmap to the canvas size without keeping its proportions.
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(left, top, left + canvasWidth, top + canvasHeight), Matrix.ScaleToFit.FILL);
        if (flipped) {
            // Mirroring about the canvas's centre line keeps the flipped picture in the same
            // rectangle.
            m.postScale(-1f, 1f, left + canvasWidth / 2f, 0f);
        }
        canvas.drawBitmap(bitmap, m, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches count only as far as the gesture detector handles them.
        return detector.onTouchEvent(event);
    }
}
