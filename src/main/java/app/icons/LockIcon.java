/*
 * Draws a rounded rectangular body with a raised tab on top and a round hole, then a smaller
 * filled disc inside the hole, from artwork about 548 by 512 units placed in a 512 by 512 box.
 * draw builds each shape as a path in artwork units, scales it through matrix and draws it with
 * the static paints. applyPaintFlags resets those paints between the two shapes and reapplies
 * numbered settings. prepare runs draw with the inherited enabled flag set, so each shape is
 * outlined in the inherited color instead of filled. Saves and restores are matched, so the
 * caller's canvas returns unchanged.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class LockIcon extends BaseShape {

    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();

    public static float scale;

    @Override
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        enabled = true;
        // enabled is on for this one draw only and off afterwards, so plain draw calls fill as
        // usual.
        draw(canvas, width, height, x, y, erase);
        enabled = false;
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        float widthScale = width / 512;
        float heightScale = height / 512;

        // For a 512 by 1024 area, scale is 1 and the translate below moves the box 256 pixels
        // down.
        scale = (widthScale < heightScale) ? widthScale : heightScale;

        applyPaintFlags();

        canvas.save();

        canvas.translate(x + (width - (scale * 512)) / 2f, y + (height - (scale * 512)) / 2f);

        // Set the scale.

        matrix.reset();

        matrix.setScale(scale, scale);

        {
            {
                {

                    canvas.save();
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    strokePaint.setStrokeMiter(4 * scale);
                    // The artwork reaches x 548.16, past the 512 box; shrinking by 0.93 brings it
                    // to about 509.8. The shrink works about the box's top-left corner and also
                    // shrinks stroke widths.
                    canvas.scale(0.9300f, 0.9300f);

                    // These three saves pair with the restores after the first shape, after the
                    // second shape, and the one after that.
                    canvas.save();
                    canvas.save();
                    canvas.save();
                    fillPaint.setColor(Color.parseColor("#000000"));

                    path.reset();

                    path.moveTo(526.76f, 131.04f);
                    path.cubicTo(512.48f, 116.77f, 495.26f, 109.63f, 475.08f, 109.63f);
                    path.lineTo(411.13f, 109.63f);
                    path.lineTo(396.57f, 70.81f);
                    path.cubicTo(392.96f, 61.48f, 386.34f, 53.44f, 376.73f, 46.68f);
                    path.cubicTo(367.11f, 39.92f, 357.27f, 36.54f, 347.18f, 36.54f);
                    path.lineTo(201.00f, 36.54f);
                    path.cubicTo(190.91f, 36.54f, 181.06f, 39.92f, 171.44f, 46.68f);
                    path.cubicTo(161.83f, 53.44f, 155.22f, 61.48f, 151.60f, 70.81f);
                    path.lineTo(137.04f, 109.63f);
                    path.lineTo(73.09f, 109.63f);
                    path.cubicTo(52.91f, 109.63f, 35.69f, 116.77f, 21.41f, 131.04f);
                    path.cubicTo(7.14f, 145.32f, 0.00f, 162.54f, 0.00f, 182.72f);
                    path.lineTo(0.00f, 438.53f);
                    path.cubicTo(0.00f, 458.71f, 7.14f, 475.94f, 21.41f, 490.21f);
                    path.cubicTo(35.69f, 504.49f, 52.91f, 511.63f, 73.09f, 511.63f);
                    path.lineTo(475.08f, 511.63f);
                    path.cubicTo(495.25f, 511.63f, 512.48f, 504.49f, 526.75f, 490.21f);
                    path.cubicTo(541.03f, 475.94f, 548.16f, 458.71f, 548.16f, 438.53f);
                    path.lineTo(548.16f, 182.72f);
                    path.cubicTo(548.17f, 162.54f, 541.03f, 145.32f, 526.76f, 131.04f);
                    // This contour runs the opposite way round from the outer one, so under the
                    // path's default winding fill it is cut out as a hole of radius about 128
                    // centred at (274.08, 310.63).
                    path.moveTo(364.45f, 400.99f);
                    path.cubicTo(339.42f, 426.02f, 309.30f, 438.54f, 274.08f, 438.54f);
                    path.cubicTo(238.87f, 438.54f, 208.75f, 426.02f, 183.72f, 400.99f);
                    path.cubicTo(158.69f, 375.97f, 146.18f, 345.84f, 146.18f, 310.63f);
                    path.cubicTo(146.18f, 275.42f, 158.70f, 245.30f, 183.72f, 220.27f);
                    path.cubicTo(208.75f, 195.24f, 238.87f, 182.73f, 274.08f, 182.73f);
                    path.cubicTo(309.30f, 182.73f, 339.42f, 195.24f, 364.45f, 220.27f);
                    path.cubicTo(389.48f, 245.30f, 401.99f, 275.42f, 401.99f, 310.63f);
                    path.cubicTo(401.99f, 345.84f, 389.48f, 375.96f, 364.45f, 400.99f);

                    // Transform
                    path.transform(matrix);

                    if (erase) {
                        fillPaint.setXfermode(clearMode);
                        strokePaint.setXfermode(clearMode);
                    }

                    if (enabled) {

                        strokePaint.setColor(BaseShape.color);
                        strokePaint.setStrokeWidth(BaseShape.blurRadius);

                    } else {

                        canvas.drawPath(path, fillPaint);
                    }

                    canvas.drawPath(path, strokePaint);

                    canvas.restore();

                    // The reset drops the erase mode and the prepare colour and width, which is
                    // why the erase and enabled checks are repeated for the second shape.
                    applyPaintFlags(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));

                    canvas.save();

                    path.reset();

                    // A disc of radius about 82 on the same centre sits inside the 128-unit hole,
                    // leaving a gap of about 46 units around it.
                    path.moveTo(274.08f, 228.40f);
                    path.cubicTo(251.43f, 228.40f, 232.07f, 236.44f, 215.98f, 252.53f);
                    path.cubicTo(199.90f, 268.62f, 191.86f, 287.98f, 191.86f, 310.63f);
                    path.cubicTo(191.86f, 333.28f, 199.90f, 352.65f, 215.98f, 368.73f);
                    path.cubicTo(232.07f, 384.81f, 251.43f, 392.86f, 274.08f, 392.86f);
                    path.cubicTo(296.73f, 392.86f, 316.10f, 384.81f, 332.19f, 368.73f);
                    path.cubicTo(348.27f, 352.65f, 356.31f, 333.28f, 356.31f, 310.63f);
                    path.cubicTo(356.31f, 287.98f, 348.27f, 268.62f, 332.19f, 252.53f);
                    path.cubicTo(316.10f, 236.45f, 296.73f, 228.40f, 274.08f, 228.40f);

                    // Transform
                    path.transform(matrix);

                    if (erase) {
                        fillPaint.setXfermode(clearMode);
                        strokePaint.setXfermode(clearMode);
                    }

                    if (enabled) {

                        strokePaint.setColor(BaseShape.color);
                        strokePaint.setStrokeWidth(BaseShape.blurRadius);

                    } else {

                        canvas.drawPath(path, fillPaint);
                    }

                    canvas.drawPath(path, strokePaint);

                    canvas.restore();

                    // Flag 0 adds the black fill to the same settings as (4, 3, 1, 2).
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.restore();

                    applyPaintFlags(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));

                    canvas.restore();

                    applyPaintFlags(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));

                    // Each of these fifteen pairs leaves the canvas unchanged, and the paint state
                    // each call builds is replaced by the reset at the end.
                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.save();
                    canvas.restore();
                    applyPaintFlags(4, 3, 1, 2, 0);

                    canvas.restore();

                    // This leaves both paints in their base state for the next user of the shared
                    // fields.
                    applyPaintFlags();

                    canvas.restore();
                }
            }
        }
    }

    /**
     * Works as in BugIcon, with the same codes: each call rebuilds both paints from a reset, then
     * applies the flags in the order given. Codes outside 0 to 4 are ignored.
     */
    public static void applyPaintFlags(Integer... flags) {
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

        for (int flag : flags) {
            switch (flag) {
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
}
