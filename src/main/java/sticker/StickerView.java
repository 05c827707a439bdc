/*
 * Draws one image sticker through a transform matrix kept in stickerData and edits that matrix by
 * touch. Each effect setter stores its value and calls rebuild. Rebuild starts from the colour
 * bitmap if one is set, otherwise from the source, and applies skew, stretch and turn, then blur,
 * motion blur and focal zoom, writing the result to savedBitmap. Drawing, hit tests and centre
 * lookups all use the size of savedBitmap. A touch checks the corner icons of a selected sticker
 * first, then the sticker's mapped bounds. Drags and pinches always restart from touchStartMatrix.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrabex.photo.main.collageFunction.sticker.StickerData;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.photo.frame.collageFunction.textsticker.BaseData;

import crown.heart.photo.editor.R;

/**
 * An image sticker laid over the photo. One finger moves it, two fingers scale and turn it; the
 * corner icons delete, flip or duplicate it, and a double tap enters or leaves edit mode. The
 * bitmap it shows is its source with the sticker effects (opacity, blur, motion blur, focal zoom,
 * skew, colour) applied.
 */
public class StickerView extends DecorateView {
    /** Told when this sticker becomes the selected one. */
    public interface Listener {
        void onSelected(StickerView sticker);
    }

    /**
     * Told when a double tap toggles edit mode and when the duplicate icon is tapped.
     */
    public interface StickerActionListener {
        void onEditStarted(StickerView sticker);

        void onDuplicate(Bitmap bitmap, Matrix matrix);

        void onEditFinished(StickerView sticker);
    }

    /**
     * Half the side of each drawn corner icon, in pixels; a tap within 1.5 times this distance, 45
     * px, hits the icon.
     */
    private static final float ICON_RADIUS = 30f;

    public View contentView;
    /**
     * Its alpha is the sticker opacity; onDraw uses it only for the sticker bitmap, not the icons.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final StickerData stickerData = new StickerData();
    /**
     * Set on the first colour choice to the source at that moment, and kept through later choices.
     */
    public Bitmap colorBaseBitmap;
    public final String path;
    public final String name;

    private Bitmap sourceBitmap;
    /**
     * A coloured version of the source; while set, it replaces the source as the base of rebuild.
     */
    private Bitmap colorBitmap;
    /**
     * Cached result of rebuild; null when there is no usable base bitmap.
     */
    private Bitmap savedBitmap;
    private final Bitmap duplicateIcon;
    private final Bitmap closeIcon;
    private final Bitmap flipIcon;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener selectedListener;
    private StickerActionListener actionListener;
    /**
     * Controls the border and icons in onDraw and whether icon taps count.
     */
    private boolean selected;
    /**
     * Toggled by a double tap, but only while an action listener is set.
     */
    private boolean editing;
    private int colorIndex;
    private int blurRadius;
    private float motionDistance;
    private float motionAngle;
    private int focalHorizontal;
    private int focalVertical;
    /**
     * Holds skew x, skew y, stretch x, stretch y and a turn in degrees; all five at zero means no
     * transform pass.
     */
    private final float[] transform = new float[5];

    /**
     * The matrix at the start of the current gesture; each move reapplies the whole gesture to it.
     */
    private final Matrix touchStartMatrix = new Matrix();
    private float touchX;
    private float touchY;
    /**
     * Finger spacing when the second pointer went down; zero means no pinch is under way.
     */
    private float startDistance;
    private float startAngle;
    /**
     * Event time of the last down inside the sticker, used to detect a double tap.
     */
    private long lastTapTime;

    public StickerView(Context context, Bitmap bitmap, Bitmap duplicateIcon, Bitmap closeIcon, Bitmap flipIcon,
            String path, String name) {
        super(context);
        this.sourceBitmap = bitmap;
        // The editor passes no duplicate icon: the sticker offers its own.
        this.duplicateIcon = duplicateIcon != null ? duplicateIcon
                : BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_duplicate);
        this.closeIcon = closeIcon;
        this.flipIcon = flipIcon;
        this.path = path;
        this.name = name;
        this.contentView = this;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.WHITE);
    }

    /** Fills the parent and places the sticker at the centre of the view, at most half its size, once it is laid out. */
    public void initialize() {
        // Filling the parent lets the view see touches anywhere; onTouchEvent returns false
        // outside the sticker so that other views can take them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rebuild();
        // Posted so that it runs after layout, when getWidth and getHeight are known.
        post(() -> {
            // Only an untouched identity matrix is placed, so a matrix already set through
            // setMatrix is kept.
            if (stickerData.matrix.isIdentity() && sourceBitmap != null && getWidth() > 0) {
                // The scale never enlarges. For example, a 2000 × 1000 bitmap in a 1080 × 1920
                // view gets min(1, 540/2000, 960/1000) = 0.27, so it becomes 540 × 270 and is
                // moved by (270, 825).
                float scale = Math.min(1f, Math.min(getWidth() / 2f / sourceBitmap.getWidth(),
                        getHeight() / 2f / sourceBitmap.getHeight()));
                stickerData.matrix.postScale(scale, scale);
                stickerData.matrix.postTranslate((getWidth() - sourceBitmap.getWidth() * scale) / 2f,
                        (getHeight() - sourceBitmap.getHeight() * scale) / 2f);
                invalidate();
            }
        });
        setViewSelected(true);
    }

    @Override
    public BaseData getData() {
        return stickerData;
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    /** The bitmap as it is drawn: the source with every effect applied. */
    public Bitmap getSavedStickerBitmap() {
        // Built lazily when a caller needs it before any rebuild, or after a rebuild found no
        // usable bitmap.
        if (savedBitmap == null) {
            rebuild();
        }
        return savedBitmap;
    }

    public void setMatrix(Matrix matrix) {
        stickerData.matrix.set(matrix);
        invalidate();
    }

    public void setSelectedListener(Listener listener) {
        selectedListener = listener;
    }

    public void setStickerViewEditModeListener(StickerActionListener listener) {
        actionListener = listener;
    }

    /** Replaces what the sticker shows, for example with the result of the eraser. */
    public void setBitmapSticker(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // Drops the coloured version so that the new picture is shown, not a colour of the old
        // one.
        colorBitmap = null;
        rebuild();
    }

    public void setStickerSource(Bitmap bitmap) {
        setBitmapSticker(bitmap);
    }

    public void setViewSelected(boolean value) {
        selected = value;
        // Only selection is announced; deselecting just redraws.
        if (value && selectedListener != null) {
            selectedListener.onSelected(this);
        }
        invalidate();
    }

    public void deselect() {
        setViewSelected(false);
    }

    public void refresh() {
        rebuild();
    }

    public void update() {
        rebuild();
    }

    /** Turns the sticker by the given degrees about its centre. */
    public void rotate(float degrees) {
        float[] c = center();
        // Rotating about the mapped centre turns the sticker in place on screen rather than about
        // the view's origin.
        stickerData.matrix.postRotate(degrees, c[0], c[1]);
        invalidate();
    }

    /** Mirrors the sticker left to right about its centre. */
    public void flip() {
        float[] c = center();
        // A scale of -1 on x about the centre mirrors the sticker without moving it.
        stickerData.matrix.postScale(-1f, 1f, c[0], c[1]);
        invalidate();
    }

    public int getBitmapAlpha() {
        return paint.getAlpha();
    }

    public void setBitmapAlpha(int alpha) {
        // Opacity is applied in onDraw through the paint, so no rebuild is needed.
        paint.setAlpha(alpha);
        invalidate();
    }

    public float getBlurSticker() {
        return blurRadius;
    }

    public void setBlurSticker(int radius) {
        blurRadius = radius;
        rebuild();
    }

    /** Skew x, skew y, stretch x, stretch y and a turn in degrees, applied inside the sticker. */
    public void setTransform(float skewX, float skewY, float stretchX, float stretchY, float degrees) {
        transform[0] = skewX;
        transform[1] = skewY;
        transform[2] = stretchX;
        transform[3] = stretchY;
        transform[4] = degrees;
        rebuild();
    }

    public int getFocalZoomHorizontal() {
        return focalHorizontal;
    }

    public int getFocalZoomVertical() {
        return focalVertical;
    }

    public void setFocalZoom(int horizontal, int vertical) {
        focalHorizontal = horizontal;
        focalVertical = vertical;
        rebuild();
    }

    public float getMotionBlurDistance() {
        return motionDistance;
    }

    public float getMotionBlurAngle() {
        return motionAngle;
    }

    public void setMotionBlur(float distance, float angle) {
        motionDistance = distance;
        motionAngle = angle;
        rebuild();
    }

    /** Index of the chosen colour; the first entry is "no colour". */
    public void setColorStickerIndex(int index) {
        colorIndex = index;
        // Keeps only the first base; later colour choices do not overwrite it.
        if (colorBaseBitmap == null) {
            colorBaseBitmap = sourceBitmap;
        }
    }

    public void setColorBitmap(Bitmap bitmap) {
        // Index 0 means no colour: the passed bitmap is ignored and rebuild falls back to the
        // source.
        colorBitmap = colorIndex == 0 ? null : bitmap;
        rebuild();
    }

    public int getColorStickerIndex() {
        return colorIndex;
    }

    private void rebuild() {
        Bitmap base = colorBitmap != null ? colorBitmap : sourceBitmap;
        // A recycled bitmap cannot be drawn, so it counts as empty.
        if (base == null || base.isRecycled()) {
            savedBitmap = null;
            invalidate();
            return;
        }
        Bitmap result = base;
        // Skipped when all five values are zero, which avoids a copy.
        if (transform[0] != 0 || transform[1] != 0 || transform[2] != 0 || transform[3] != 0 || transform[4] != 0) {
            Matrix m = new Matrix();
            m.setSkew(transform[0], transform[1]);
            // Stretch values are added to one, so stretch x of 0.5 makes the width 1.5 times
            // larger.
            m.postScale(1f + transform[2], 1f + transform[3]);
            m.postRotate(transform[4]);
            // With a matrix, createBitmap sizes the output to the transformed bounds, so a turn or
            // skew enlarges the bitmap.
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, true);
        }
        // The passes feed one another: blur acts on the transformed picture, motion blur on the
        // blurred one, and focal zoom comes last.
        if (blurRadius > 0) {
            result = blur(result, blurRadius);
        }
        if (motionDistance > 0) {
            result = motionBlur(result, motionDistance, motionAngle);
        }
        if (focalHorizontal > 0 || focalVertical > 0) {
            result = focalZoom(result, focalHorizontal, focalVertical);
        }
        savedBitmap = result;
        // The bitmap is drawn at its own origin; its position lives only in the matrix.
        stickerData.left = 0;
        stickerData.top = 0;
        invalidate();
    }

    /** A blur by shrinking and enlarging again with filtering: the larger the radius, the softer. */
    private static Bitmap blur(Bitmap src, int radius) {
        // Radius 3 shrinks a 400 × 200 bitmap to 100 × 50 and then enlarges it back; Math.max
        // keeps each side at least 1 px.
        int w = Math.max(1, src.getWidth() / (radius + 1));
        int h = Math.max(1, src.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }

    /** Copies of the bitmap smeared along the angle, each fainter than the last. */
    private static Bitmap motionBlur(Bitmap src, float distance, float angle) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        int steps = 8;
        double rad = Math.toRadians(angle);
        // Draws the farthest copy first, so the unshifted copy lands on top.
        for (int i = steps - 1; i >= 0; i--) {
            // Copy i is offset by distance × i / 8, so a distance of 40 gives offsets of 35, 30
            // and so on down to 0 px.
            float f = distance * i / steps;
            // Alpha rises as the copies come nearer: 31 for the farthest and 255 for the unshifted
            // one.
            p.setAlpha(255 * (steps - i) / steps);
            // Copies shifted past an edge are clipped, since the output keeps the source size.
            canvas.drawBitmap(src, (float) (Math.cos(rad) * f), (float) (Math.sin(rad) * f), p);
        }
        return out;
    }

    /** Copies of the bitmap enlarged from the centre, horizontally and vertically, behind the sharp one. */
    private static Bitmap focalZoom(Bitmap src, int horizontal, int vertical) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        int steps = 6;
        for (int i = steps; i > 0; i--) {
            // The values are percentages: horizontal 30 gives x scales of 1.30, 1.25 and so on
            // down to 1.05 as i runs from 6 to 1.
            float sx = 1f + horizontal / 100f * i / steps;
            float sy = 1f + vertical / 100f * i / steps;
            Matrix m = new Matrix();
            m.setScale(sx, sy, src.getWidth() / 2f, src.getHeight() / 2f);
            // Alpha 255 / (i + 1) gives 36 for the largest copy and 127 for the smallest, so
            // smaller copies drawn later show more strongly.
            p.setAlpha(255 / (i + 1));
            canvas.drawBitmap(src, m, p);
        }
        p.setAlpha(255);
        // The unscaled picture at full opacity sits on top of the copies.
        canvas.drawBitmap(src, 0, 0, p);
        return out;
    }

    private float[] center() {
        // The centre of the drawn bitmap, mapped to screen, is the pivot for turns, flips and
        // pinches; with no bitmap it is the mapped origin.
        Bitmap b = getSavedStickerBitmap();
        float[] c = {b == null ? 0 : b.getWidth() / 2f, b == null ? 0 : b.getHeight() / 2f};
        stickerData.matrix.mapPoints(c);
        return c;
    }

    private RectF bounds() {
        Bitmap b = getSavedStickerBitmap();
        // An axis-aligned box around the mapped sticker, so for a turned sticker it also takes
        // taps just outside the picture's corners.
        RectF r = new RectF(0, 0, b == null ? 0 : b.getWidth(), b == null ? 0 : b.getHeight());
        stickerData.matrix.mapRect(r);
        return r;
    }

    /**
     * Maps a bitmap-space corner to the screen for the icon hit tests, matching where onDraw
     * places the icons.
     */
    private float[] corner(float x, float y) {
        float[] p = {x, y};
        stickerData.matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = getSavedStickerBitmap();
        if (b == null) {
            return;
        }
        canvas.save();
        canvas.concat(stickerData.matrix);
        // Rebuild resets left and top to zero, so the bitmap sits at the matrix origin.
        canvas.drawBitmap(b, stickerData.left, stickerData.top, paint);
        canvas.restore();
        if (selected) {
            // The corners run top-left, top-right, bottom-right, bottom-left, and are mapped so
            // that the border follows turns and flips.
            float[] pts = {0, 0, b.getWidth(), 0, b.getWidth(), b.getHeight(), 0, b.getHeight()};
            stickerData.matrix.mapPoints(pts);
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first to close the outline.
                canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], borderPaint);
            }
            // Close goes at top-left, flip at top-right and duplicate at bottom-left; onTouchEvent
            // tests the same corners.
            drawIcon(canvas, closeIcon, pts[0], pts[1]);
            drawIcon(canvas, flipIcon, pts[2], pts[3]);
            drawIcon(canvas, duplicateIcon, pts[6], pts[7]);
        }
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            RectF r = new RectF(x - ICON_RADIUS, y - ICON_RADIUS, x + ICON_RADIUS, y + ICON_RADIUS);
            // A null paint draws the icon opaque, whatever the sticker's opacity.
            canvas.drawBitmap(icon, null, r, null);
        }
    }

    private boolean hit(float[] p, float x, float y) {
        return Math.hypot(p[0] - x, p[1] - y) <= ICON_RADIUS * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap b = getSavedStickerBitmap();
        if (b == null) {
            // Returning false lets the touch pass to the views beneath.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Icons respond only while selected and only when present; removing the view from
                // its parent deletes the sticker.
                if (selected && closeIcon != null && hit(corner(0, 0), x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                if (selected && flipIcon != null && hit(corner(b.getWidth(), 0), x, y)) {
                    flip();
                    return true;
                }
                if (selected && duplicateIcon != null && hit(corner(0, b.getHeight()), x, y)) {
                    if (actionListener != null) {
                        // Passes the drawn bitmap, with its effects, and a copy of the matrix, so
                        // the duplicate moves independently.
                        actionListener.onDuplicate(b, new Matrix(stickerData.matrix));
                    }
                    return true;
                }
                // A touch outside the sticker deselects it and declines the gesture, so that
                // another view can take it.
                if (!bounds().contains(x, y)) {
                    if (selected) {
                        setViewSelected(false);
                    }
                    return false;
                }
                long now = event.getEventTime();
                // Two downs inside within 300 ms toggle edit mode; the time is recorded even when
                // no listener is set.
                if (now - lastTapTime < 300 && actionListener != null) {
                    editing = !editing;
                    if (editing) {
                        actionListener.onEditStarted(this);
                    } else {
                        actionListener.onEditFinished(this);
                    }
                }
                lastTapTime = now;
                setViewSelected(true);
                // Moves this sticker above its siblings.
                bringToFront();
                touchStartMatrix.set(stickerData.matrix);
                touchX = x;
                touchY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger is ignored.
                if (event.getPointerCount() == 2) {
                    touchStartMatrix.set(stickerData.matrix);
                    startDistance = spacing(event);
                    startAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move starts again from the snapshot, so the total drag or pinch is applied
                // once instead of step upon step.
                stickerData.matrix.set(touchStartMatrix);
                // A startDistance above zero avoids division by zero and shows that the pinch
                // began with two pointers.
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    float[] c = center();
                    // Fingers that start 200 px apart and move to 300 px apart scale the sticker
                    // by 1.5 about its centre.
                    float scale = spacing(event) / startDistance;
                    stickerData.matrix.postScale(scale, scale, c[0], c[1]);
                    // The turn is the change in direction of the line between the fingers, in
                    // degrees.
                    stickerData.matrix.postRotate(angle(event) - startAngle, c[0], c[1]);
                } else {
                    stickerData.matrix.postTranslate(x - touchX, y - touchY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The pinch result becomes the new base, and dragging continues from the finger
                // that stays down, so the sticker does not jump.
                touchStartMatrix.set(stickerData.matrix);
                startDistance = 0;
                // Index 1 is the pointer that stays when index 0 lifts; otherwise it is index 0.
                int up = event.getActionIndex() == 0 ? 1 : 0;
                touchX = event.getX(up);
                touchY = event.getY(up);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyTouchUp();
                return true;
            default:
                return true;
        }
    }

    private static float spacing(MotionEvent e) {
        // The distance between the first two pointers.
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // The direction from pointer 0 to pointer 1, in degrees from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
