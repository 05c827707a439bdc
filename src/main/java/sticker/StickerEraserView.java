/*
 * Edits a mutable copy of the sticker's saved bitmap, keeping the saved one untouched as the
 * source for restoring. A finger-down pushes a full copy of the working bitmap onto the undo stack
 * and clears redo; each touch point is then mapped into bitmap pixels and drawn onto the working
 * copy, which is handed to the sticker after every step. Lifting or cancelling calls apply, which
 * also redraws the canvas view beneath and reports the undo and redo state, as undo and redo do
 * after swapping bitmaps between the stacks.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.BitmapShader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * The sticker eraser, laid over the editor while it is open. A finger erases from the sticker
 * (mode 2), paints back what it had (mode 3), or, in mode 4, pinches to zoom the view of the
 * sticker. Every stroke can be undone and redone; the sticker shows each result at once.
 */
public class StickerEraserView extends View {
    public static final int MODE_ERASE = 2;
    public static final int MODE_RESTORE = 3;
    public static final int MODE_ZOOM = 4;

    /**
     * Each report calls exactly one method of the undo pair and one of the redo pair.
     */
    public interface UndoRedoListener {
        void onRedoEnabled();

        void onRedoDisabled();

        void onUndoEnabled();

        void onUndoDisabled();
    }

    /** Told when a stroke has changed the sticker. */
    public interface Listener {
        void onChanged(Bitmap bitmap);
    }

    private final StickerView sticker;
    private final Bitmap original;
    private Bitmap working;
    private final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> redoStack = new ArrayDeque<>();
    private UndoRedoListener undoRedoListener;
    private final Matrix pipMatrix = new Matrix();
    private View pipView;
    private int mode = MODE_ERASE;
    private int sizeEraser = 50;
    /**
     * Expected in 0 to 100: 100 draws a hard edge, lower values blur it.
     */
    private int hardness = 50;
    private int bitmapAlpha = 255;
    private final Path path = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    /**
     * Finger distance per unit of zoom, taken when the second finger lands, so the pinch continues
     * from the current zoom.
     */
    private float zoomStart;
    private float zoom = 1f;

    public StickerEraserView(Context context, StickerView sticker) {
        super(context);
        this.sticker = sticker;
        this.original = sticker.getSavedStickerBitmap();
        // A mutable copy, because a Canvas can only draw into a mutable bitmap.
        this.working = original.copy(Bitmap.Config.ARGB_8888, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBitmapAlpha(int alpha) {
        bitmapAlpha = alpha;
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public void setUndoRedoStageChangeListener(UndoRedoListener listener) {
        undoRedoListener = listener;
        // Reports at once so the listener matches the stacks from the start.
        notifyStacks();
    }

    /** The photo's display matrix: the eraser's size is given in photo pixels on screen. */
    public void setPipMatrix(Matrix matrix) {
        pipMatrix.set(matrix);
    }

    /** The canvas view under the sticker, redrawn with each stroke. */
    public void setPipView(View view) {
        pipView = view;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setSizeEraser(int size) {
        sizeEraser = size;
    }

    public int getSizeEraser() {
        return sizeEraser;
    }

    public void setHardnessEraser(int value) {
        hardness = value;
    }

    public int getHardness() {
        return hardness;
    }

    public Bitmap getBitmap() {
        return working;
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            // The current state moves onto the other stack, so undo and redo are exact inverses.
            redoStack.push(working);
            working = undoStack.pop();
            apply();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(working);
            working = redoStack.pop();
            apply();
        }
    }

    private void apply() {
        sticker.setBitmapSticker(working);
        if (pipView != null) {
            pipView.invalidate();
        }
        notifyStacks();
        invalidate();
    }

    private void notifyStacks() {
        if (undoRedoListener == null) {
            return;
        }
        if (undoStack.isEmpty()) {
            undoRedoListener.onUndoDisabled();
        } else {
            undoRedoListener.onUndoEnabled();
        }
        if (redoStack.isEmpty()) {
            undoRedoListener.onRedoDisabled();
        } else {
            undoRedoListener.onRedoEnabled();
        }
    }

    /** Maps a touch on screen to the sticker bitmap's own pixels. */
    private float[] toBitmap(float x, float y) {
        // If the matrix cannot be inverted, inverse stays the identity and the point is returned
        // unchanged.
        Matrix inverse = new Matrix();
        Matrix m = new Matrix(sticker.getStickerData().getMatrix());
        m.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        m.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    private void stroke(Path bitmapPath) {
        Canvas canvas = new Canvas(working);
        // mapRadius(1) is the sticker matrix's average scale. Example: sizeEraser 50 at scale 2
        // with zoom 1 gives a 25-pixel stroke; the 0.01 floor avoids division by zero and the
        // width never drops below 1.
        float scale = sticker.getStickerData().getMatrix().mapRadius(1f) * zoom;
        strokePaint.setStrokeWidth(Math.max(1f, sizeEraser / Math.max(scale, 0.01f)));
        // Example: hardness 50 and width 25 give a blur radius of 6.25; at hardness 100 the radius
        // is 0, and any radius up to 0.5 drops the blur.
        float soft = (100 - hardness) / 100f * strokePaint.getStrokeWidth() / 2f;
        strokePaint.setMaskFilter(soft > 0.5f ? new BlurMaskFilter(soft, BlurMaskFilter.Blur.NORMAL) : null);
        if (mode == MODE_ERASE) {
            strokePaint.setShader(null);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            strokePaint.setXfermode(null);
            // The shader maps the original's pixels to the same coordinates, so painting restores
            // exactly what was there; CLAMP repeats the edge outside it.
            strokePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        canvas.drawPath(bitmapPath, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_ZOOM) {
            if (event.getPointerCount() == 2) {
                float d = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    zoomStart = d / zoom;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoomStart > 0) {
                    // Held between 1 and 5 and applied to this view and the sticker together so
                    // they stay aligned. Example: zoom 2 at a 300 px spread gives zoomStart 150;
                    // spreading to 450 px gives zoom 3.
                    zoom = Math.max(1f, Math.min(5f, d / zoomStart));
                    setScaleX(zoom);
                    setScaleY(zoom);
                    sticker.setScaleX(zoom);
                    sticker.setScaleY(zoom);
                }
            }
            return true;
        }
        // Returning false leaves touches in any other mode to views beneath.
        if (mode != MODE_ERASE && mode != MODE_RESTORE) {
            return false;
        }
        float[] p = toBitmap(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One snapshot per stroke, taken before its first mark, so one undo reverts the
                // whole stroke.
                undoStack.push(working.copy(Bitmap.Config.ARGB_8888, true));
                redoStack.clear();
                path.reset();
                path.moveTo(p[0], p[1]);
                // The tiny second point makes a tap without movement still leave a round mark.
                path.lineTo(p[0] + 0.1f, p[1]);
                lastX = p[0];
                lastY = p[1];
                stroke(path);
                sticker.setBitmapSticker(working);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the new segment is drawn, so earlier parts of the stroke are not painted
                // over again.
                Path segment = new Path();
                segment.moveTo(lastX, lastY);
                segment.lineTo(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                stroke(segment);
                sticker.setBitmapSticker(working);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is kept, not reverted; it stays undoable.
                apply();
                return true;
            default:
                return true;
        }
    }
}
