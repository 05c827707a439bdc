/*
 * Skews a sticker's picture by dragging its corners. The picture is drawn through the sticker's
 * matrix and then through a four-point perspective warp from the original corners to the dragged
 * ones. Touches go back through the inverse sticker matrix to pick and move a corner, and
 * getSourceBitmap renders the warp into a bitmap cropped to its bounds.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import sticker.StickerView;

/**
 * Skews a sticker: its picture is shown where the sticker lies, with a handle on each corner.
 * Dragging a corner pulls that corner of the picture; {@link #getSourceBitmap()} gives the picture
 * so deformed, to become the sticker's new source.
 */
public class StickerSkewView extends View {
    private final StickerView sticker;
    private final Bitmap bitmap;
    /**
     * Corners of the untouched picture as x,y pairs: top-left, top-right, bottom-right,
     * bottom-left; dst holds the same corners as dragged.
     */
    private final float[] src;
    private final float[] dst;
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragged = -1;

    public StickerSkewView(Context context, StickerView sticker, Bitmap bitmap) {
        super(context);
        this.sticker = sticker;
        this.bitmap = bitmap;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        src = new float[]{0, 0, w, 0, w, h, 0, h};
        dst = src.clone();
        handle.setColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the corners back where they were. */
    public void resetSkew() {
        System.arraycopy(src, 0, dst, 0, src.length);
        invalidate();
    }

    private Matrix warp() {
        Matrix m = new Matrix();
        // Four point pairs give a perspective map that sends each original corner onto its dragged
        // place.
        m.setPolyToPoly(src, 0, dst, 0, 4);
        return m;
    }

    /** The picture with the corners where they were dragged, cut to its new bounds. */
    public Bitmap getSourceBitmap() {
        Matrix m = warp();
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(bounds);
        // Shifting by the warped bounds' top-left keeps the whole picture inside the output: a
        // corner dragged to x -20 moves everything 20 to the right.
        m.postTranslate(-bounds.left, -bounds.top);
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())), Math.max(1, Math.round(bounds.height())),
                Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(sticker.getStickerData().getMatrix());
        canvas.drawBitmap(bitmap, warp(), new Paint(Paint.FILTER_BITMAP_FLAG));
        // mapRadius(1) is the sticker's scale, so dividing by it keeps the handles about 12 screen
        // pixels in radius: at scale 2 the radius is 6 picture units.
        float r = 12f / Math.max(0.01f, sticker.getStickerData().getMatrix().mapRadius(1f));
        for (int i = 0; i < 8; i += 2) {
            canvas.drawCircle(dst[i], dst[i + 1], r, handle);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix inverse = new Matrix();
        sticker.getStickerData().getMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                // A corner counts only within a quarter of the picture's longer side, 100 units
                // for 400 by 200; the nearest such corner wins.
                double best = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 4.0;
                for (int i = 0; i < 4; i++) {
                    double d = Math.hypot(dst[2 * i] - p[0], dst[2 * i + 1] - p[1]);
                    if (d < best) {
                        best = d;
                        dragged = i;
                    }
                }
                // Returning false when no corner is near declines the rest of the gesture.
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    dst[2 * dragged] = p[0];
                    dst[2 * dragged + 1] = p[1];
                    invalidate();
                }
                return true;
            default:
                dragged = -1;
                return true;
        }
    }
}
