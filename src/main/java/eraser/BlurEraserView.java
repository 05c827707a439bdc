/*
 * Keeps a photo-sized alpha mask and, on every draw, composes the photo with the effect layer cut
 * by that mask. Touches are mapped through the inverse of the zoom-and-pan matrix into photo
 * pixels and stroked onto the mask; each touch stroke first pushes a full copy of the mask for
 * undo. The blur and grey constructors start with an empty mask, so no effect shows. The layer
 * constructor starts the mask opaque and reverses the brush, so painting hides the layer.
 * getOriginalBitmap gives the composed result at photo size.
 */
package eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

import ka.BlurOptions;
import ka.BlurProcessor;
import undo.UndoRedoListener;
import undo.UndoRedoView;

/**
 * Paints an effect into a photo with a finger. Over the photo lies an effect layer (the photo
 * blurred, the photo in grey for a colour splash, or a given layer such as a sticker), shown
 * only where the mask is painted. The brush paints the mask, or with restore on wipes it; mode 2
 * shows the effect everywhere except where painted. Strokes can be undone and redone.
 */
public class BlurEraserView extends View {
    private final Bitmap source;
    private final boolean blurEffect;
    /**
     * True only for the layer constructor; it flips the brush so plain painting wipes the mask and
     * restore paints it back.
     */
    private final boolean eraseLayer;
    private Bitmap effect;
    /**
     * Photo-sized mask whose alpha selects where the effect shows, or, with mode 2, where it is
     * hidden.
     */
    private final Bitmap mask;
    private final Matrix viewMatrix = new Matrix();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Full mask snapshots; each stroke adds one to the undo stack and empties the redo stack.
     */
    private final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> redoStack = new ArrayDeque<>();
    private final Path path = new Path();
    private UndoRedoView undoRedoView;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    /**
     * Brush width in screen pixels; paint divides it by the zoom.
     */
    private int strokeWidth = 50;
    private int hardness = 50;
    /**
     * Mode 2 shows the effect outside the mask; every other value shows it inside.
     */
    private int mode = 1;
    private boolean restore;
    private boolean drawing = true;
    private float lastX;
    private float lastY;

    /** The effect is the photo blurred ({@code blur}) or in grey (a colour splash); nothing is painted yet. */
    public BlurEraserView(Context context, Bitmap source, boolean blur) {
        super(context);
        this.source = source;
        this.blurEffect = blur;
        this.eraseLayer = false;
        this.mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (blur) {
            // Needs blurEffect already set above, since setBlurBitmap returns at once for a
            // non-blur view.
            setBlurBitmap(50);
        } else {
            effect = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix grey = new ColorMatrix();
            // Saturation 0 turns the photo grey for the colour splash.
            grey.setSaturation(0f);
            Paint p = new Paint();
            p.setColorFilter(new ColorMatrixColorFilter(grey));
            new Canvas(effect).drawBitmap(source, 0, 0, p);
        }
        init();
    }

    /** The effect is {@code layer} (for example a sticker to erase), shown everywhere at first. */
    public BlurEraserView(Context context, Bitmap source, Bitmap layer) {
        super(context);
        this.source = source;
        this.blurEffect = false;
        this.eraseLayer = true;
        this.effect = layer != null ? layer : source;
        this.mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // An opaque mask shows the whole layer until it is erased.
        mask.eraseColor(Color.WHITE);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.WHITE);
    }

    public void setOnUndoStateListener(UndoRedoView view) {
        undoRedoView = view;
        notifyStacks();
    }

    public UndoRedoListener getOnUndoClick() {
        return new UndoRedoListener() {
            @Override
            public void undo() {
                if (!undoStack.isEmpty()) {
                    // The current mask goes onto redo before the older one replaces it, so redo
                    // can come back to it; redo mirrors this.
                    redoStack.push(copyMask());
                    setMask(undoStack.pop());
                }
            }

            @Override
            public void redo() {
                if (!redoStack.isEmpty()) {
                    undoStack.push(copyMask());
                    setMask(redoStack.pop());
                }
            }
        };
    }

    private Bitmap copyMask() {
        return mask.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void setMask(Bitmap state) {
        // Clearing first matters: drawing the snapshot over the old mask would keep old painted
        // areas that the snapshot lacks.
        mask.eraseColor(0);
        new Canvas(mask).drawBitmap(state, 0, 0, null);
        notifyStacks();
        invalidate();
    }

    private void notifyStacks() {
        if (undoRedoView != null) {
            // The buttons follow whether each stack holds a snapshot.
            undoRedoView.setUndoEnabled(!undoStack.isEmpty());
            undoRedoView.setRedoEnabled(!redoStack.isEmpty());
        }
    }

    public void setStrokeWidth(int width) {
        strokeWidth = Math.max(1, width);
    }

    /** Softness of the brush edge: 100 is hard, 0 fully soft. */
    public void setBlurRadius(int value) {
        hardness = value;
    }

    /** Strength of the blur, 0..100; only a blur view has one. */
    public void setBlurBitmap(int progress) {
        if (!blurEffect) {
            return;
        }
        BlurOptions options = new BlurOptions();
        options.width = source.getWidth();
        options.height = source.getHeight();
        // Radius comes from the shorter side scaled by progress over 2000, at least 1: 1000 pixels
        // at 50 gives 25.
        options.radius = Math.max(1, Math.min(source.getWidth(), source.getHeight()) * progress / 2000);
        effect = BlurProcessor.blur(getContext(), source, options);
        invalidate();
    }

    public void setScale(float value) {
        scale = value;
        updateMatrix();
    }

    public void setTranslateX(float x) {
        translateX = x;
        updateMatrix();
    }

    public void setTranslateY(float y) {
        translateY = y;
        updateMatrix();
    }

    private void updateMatrix() {
        // A photo point times the scale, plus the pan, gives its screen point; touches undo this
        // with the inverse.
        viewMatrix.setScale(scale, scale);
        viewMatrix.postTranslate(translateX, translateY);
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
        invalidate();
    }

    public void setRestore(boolean value) {
        restore = value;
    }

    /** Whether touches paint; off while the zoom tool is chosen. */
    public void setStateZoom(boolean value) {
        drawing = value;
    }

    /** The effect layer where it is shown, transparent elsewhere. */
    public Bitmap getMaskBitmap() {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(effect, 0, 0, null);
        Paint p = new Paint();
        // DST_IN keeps the effect where the mask is opaque; DST_OUT removes it there.
        p.setXfermode(new PorterDuffXfermode(mode == 2 ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, p);
        return out;
    }

    /** The photo with the effect painted in, at the photo's size. */
    public Bitmap getOriginalBitmap() {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(getMaskBitmap(), 0, 0, null);
        return out;
    }

    public void release() {
        undoStack.clear();
        redoStack.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(viewMatrix);
        canvas.drawBitmap(getOriginalBitmap(), 0, 0, maskPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch and zoom mode are consumed without painting.
        if (!drawing || event.getPointerCount() > 1) {
            return true;
        }
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The mask before the stroke is saved, and a new stroke drops any redo history.
                undoStack.push(copyMask());
                redoStack.clear();
                path.reset();
                path.moveTo(p[0], p[1]);
                // A 0.1-pixel segment lets a tap without movement leave a round dot.
                path.lineTo(p[0] + 0.1f, p[1]);
                lastX = p[0];
                lastY = p[1];
                paint(path);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the piece since the last point is stroked, so earlier parts of the stroke
                // are not painted again.
                Path segment = new Path();
                segment.moveTo(lastX, lastY);
                segment.lineTo(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                paint(segment);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The undo and redo buttons are updated once, at the end of the stroke.
                notifyStacks();
                return true;
            default:
                return true;
        }
    }

    /** Paints (or with restore, wipes) the mask along a path in photo pixels. */
    public void paint(Path stroke) {
        // Width in photo pixels keeps the on-screen size: 50 at zoom 2 is 25 photo pixels.
        float width = strokeWidth / Math.max(scale, 0.01f);
        strokePaint.setStrokeWidth(width);
        // Edge blur grows as hardness falls: hardness 50 and width 50 give 12.5, hardness 100
        // gives 0, and below 0.5 no filter is set.
        float soft = (100 - Math.max(0, Math.min(100, hardness))) / 100f * width / 2f;
        strokePaint.setMaskFilter(soft > 0.5f ? new BlurMaskFilter(soft, BlurMaskFilter.Blur.NORMAL) : null);
        // Wipe when exactly one of restore and eraseLayer is set.
        boolean wipe = restore != eraseLayer;
        // CLEAR makes the stroked pixels of the mask transparent; with no xfermode the stroke
        // paints white.
        strokePaint.setXfermode(wipe ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        new Canvas(mask).drawPath(stroke, strokePaint);
        invalidate();
    }
}
