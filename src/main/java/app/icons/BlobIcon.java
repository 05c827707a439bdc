/*
 * Renders one filled vector glyph onto an Android Canvas, fitted and centered in a width by height
 * box and shifted by dx, dy. draw picks one uniform scale from a 512-unit design box, builds the
 * outline in the shared static Path, scales it with the static Matrix and paints it. prepare runs
 * the same draw with the inherited enabled flag set, which replaces the fill with a colored
 * outline. configurePaints rebuilds both static paints between groups, and each canvas save has a
 * matching restore, so the caller's canvas state comes back unchanged.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class BlobIcon extends BaseShape {
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint(), strokePaint = new Paint();
    public static final Path path = new Path();
    /**
     * Last fit factor computed in draw; configurePaints reads it for code 2, so draw assigns it
     * before the first configurePaints call.
     */
    public static float scale;

    /**
     * Resets both paints to anti-aliased fill and stroke, reapplies the inherited colorFilter when
     * it is set, then applies each code in order: 0 black fill, 1 miter join, 2 miter limit 4 ×
     * scale, 3 butt cap, 4 fully transparent stroke. Unknown codes are ignored, and a repeated
     * code sets the same value again.
     */
    public static void configurePaints(Integer... types) {
        // Paint.reset also drops any xfermode set for erase and any stroke width set in prepare
        // mode, so neither carries into the next group.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int t : types) {
            switch (t) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    /**
     * With enabled true, draw gives the stroke the inherited color and a width of blurRadius and
     * skips the fill, so only the outline is drawn; enabled is cleared afterward so later draw
     * calls fill again.
     */
    @Override
    public void prepare(Canvas c, float width, float height, float dx, float dy, boolean erase) {
        enabled = true;
        draw(c, width, height, dx, dy, erase);
        enabled = false;
    }

    @Override
    public void draw(Canvas c, float width, float height, float dx, float dy, boolean erase) {
        float scaleX = width / 512, scaleY = height / 512;
        // Taking the smaller factor keeps the whole 512-unit box inside both dimensions.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        c.save();
        // Example: width 1024, height 768 gives scaleX 2 and scaleY 1.5, so scale is 1.5; the
        // 768-pixel square is offset by (1024 − 768) / 2 = 128 on x and 0 on y, plus dx and dy.
        c.translate((width - 512 * scale) / 2 + dx, (height - 512 * scale) / 2 + dy);

        matrix.reset();
        // The glyph's y coordinates run from 0 to 90, and 90 × 5.69 ≈ 512, so this factor
        // stretches the art to the 512-unit box before scale fits it to the view.
        matrix.setScale(5.69f * scale, 5.69f * scale);

        c.save();
        // Same stroke setup as configurePaints(4, 3, 1, 2); the transparent stroke means a normal
        // draw shows only the fill.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        c.save();

        // Path 1
        c.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(49.65f, 6.82f);
        path.cubicTo(52.88f, 3.02f, 58.34f, 0.19f, 62.85f, 0f);
        path.cubicTo(63.42f, 5.28f, 61.31f, 10.56f, 58.18f, 14.37f);
        path.cubicTo(55.05f, 18.18f, 49.92f, 21.14f, 44.89f, 20.74f);
        path.cubicTo(44.2f, 15.58f, 46.74f, 10.19f, 49.65f, 6.82f);
        path.moveTo(75.29f, 78.83f);
        path.cubicTo(71.55f, 84.31f, 67.68f, 89.77f, 61.57f, 89.88f);
        path.cubicTo(55.56f, 89.99f, 53.63f, 86.31f, 46.77f, 86.31f);
        path.cubicTo(39.91f, 86.31f, 37.76f, 89.77f, 32.08f, 90f);
        path.cubicTo(26.19f, 90.22f, 21.7f, 84.07f, 17.93f, 78.61f);
        path.cubicTo(10.23f, 67.44f, 4.35f, 47.03f, 12.25f, 33.26f);
        path.cubicTo(16.17f, 26.42f, 23.19f, 22.09f, 30.79f, 21.98f);
        path.cubicTo(36.58f, 21.87f, 42.05f, 25.89f, 45.59f, 25.89f);
        path.cubicTo(49.13f, 25.89f, 55.78f, 21.06f, 62.76f, 21.77f);
        path.cubicTo(65.68f, 21.89f, 73.88f, 22.95f, 79.15f, 30.68f);
        path.cubicTo(78.73f, 30.96f, 69.36f, 36.43f, 69.47f, 47.82f);
        path.cubicTo(69.58f, 61.44f, 81.36f, 65.96f, 81.5f, 66.02f);
        path.cubicTo(81.39f, 66.34f, 79.62f, 72.48f, 75.29f, 78.83f);
        // Scaling the path instead of the canvas keeps the stroke width in view pixels, so
        // blurRadius is not multiplied by 5.69 × scale.
        path.transform(matrix);
        // clearMode is set per path; the configurePaints call after this path resets it.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // In normal mode the stroke is still drawn, but it stays transparent, so only the fill is
        // visible.
        if(enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else{
            c.drawPath(path, fillPaint);
        }
        c.drawPath(path, strokePaint);
        c.restore();
        // Without code 4 here, the reset stroke would keep Paint's default opaque black.
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        c.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        // Empty groups
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.restore();

        // Leaves the shared paints in their base state for the next draw or prepare.
        configurePaints();
        // Matches the first save, undoing the centering translate on the caller's canvas.
        c.restore();
    }
}
