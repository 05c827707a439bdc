/*
 * Draws a silhouette from a 512 by 512 artwork box, scaled to fit the area, centred, and then
 * enlarged 1.03 times about the box's top-left corner. draw builds one path, made of an outline
 * plus eight rounded bars, in artwork units, scales it through matrix and draws it with the static
 * paints. applyPaintFlags rebuilds those paints from a reset plus numbered settings. prepare runs
 * the same drawing with the inherited enabled flag set, which swaps the fill for a stroke in the
 * inherited color and blurRadius width. Every canvas save is matched by a restore.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class BugIcon extends BaseShape {

    /**
     * These are static working objects shared by every instance; each draw resets and refills them
     * before use.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();

    /**
     * Pixels per artwork unit, set at the start of draw. applyPaintFlags reads it for the miter
     * limit, so it must be set before any call that passes flag 2.
     */
    public static float scale;

    @Override
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        // enabled is on for this one draw only and is turned off afterwards, so later plain draw
        // calls fill again.
        enabled = true;
        draw(canvas, width, height, x, y, erase);
        enabled = false;
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        float widthScale = width / 512;
        float heightScale = height / 512;

        // For a 300 by 600 area the ratios are 0.5859 and 1.1719, so scale is 0.5859. The box
        // becomes about 300 by 300, with 150 pixels left above and below it.
        scale = (widthScale < heightScale) ? widthScale : heightScale;

        // Resetting both paints here also clears any clearMode left from an earlier erase call.
        applyPaintFlags();

        canvas.save();

        // The offsets are in pixels, because the path is scaled by matrix rather than by the
        // canvas.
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
                    // This scale comes after the centring translate, so it grows the drawing about
                    // the box's top-left corner rather than its centre. At scale 1 the lowest
                    // point, y 497.25, lands at about 512.2. It also scales the stroke width used
                    // in prepare mode.
                    canvas.scale(1.0300f, 1.0300f);

                    // These three saves pair with the restore after the drawPath call and the two
                    // restores that follow it.
                    canvas.save();
                    canvas.save();
                    canvas.save();
                    fillPaint.setColor(Color.parseColor("#000000"));

                    path.reset();

                    path.moveTo(303.96f, 129.45f);
                    path.cubicTo(318.19f, 110.70f, 334.86f, 93.62f, 351.19f, 78.84f);
                    path.cubicTo(361.92f, 69.13f, 353.66f, 55.17f, 342.61f, 52.79f);
                    path.cubicTo(341.04f, 52.32f, 339.36f, 51.99f, 337.43f, 52.03f);
                    path.cubicTo(312.50f, 52.55f, 292.66f, 60.35f, 276.11f, 73.31f);
                    path.cubicTo(279.75f, 56.24f, 284.81f, 39.50f, 291.97f, 23.31f);
                    path.cubicTo(297.82f, 10.07f, 288.43f, -1.88f, 274.18f, 0.25f);
                    path.cubicTo(260.57f, 2.29f, 247.05f, 1.21f, 233.49f, 4.18f);
                    path.cubicTo(225.96f, 5.82f, 222.52f, 11.22f, 222.21f, 17.03f);
                    path.cubicTo(221.90f, 18.52f, 221.74f, 20.12f, 221.93f, 21.94f);
                    path.cubicTo(223.95f, 40.80f, 224.76f, 59.69f, 224.33f, 78.56f);
                    path.cubicTo(207.24f, 64.31f, 184.69f, 56.37f, 161.55f, 54.66f);
                    path.cubicTo(145.13f, 53.45f, 141.16f, 76.12f, 153.61f, 83.92f);
                    path.cubicTo(174.25f, 96.87f, 191.71f, 113.31f, 201.21f, 133.82f);
                    path.cubicTo(168.14f, 115.26f, 122.37f, 104.93f, 79.91f, 148.29f);
                    path.cubicTo(1.54f, 228.34f, 70.12f, 416.14f, 248.09f, 496.20f);
                    path.lineTo(250.95f, 497.25f);
                    path.cubicTo(428.92f, 417.19f, 495.30f, 228.33f, 416.92f, 148.29f);
                    path.cubicTo(377.94f, 108.47f, 336.14f, 113.92f, 303.96f, 129.45f);
                    // Each moveTo starts a rounded bar about 19 units wide and 57 tall as another
                    // contour of the same path, so one fill pass and one stroke pass cover all of
                    // them.
                    path.moveTo(110.63f, 287.80f);
                    path.cubicTo(110.63f, 293.09f, 106.35f, 297.36f, 101.06f, 297.36f);
                    path.cubicTo(95.78f, 297.36f, 91.50f, 293.09f, 91.50f, 287.80f);
                    path.lineTo(91.50f, 249.55f);
                    path.cubicTo(91.50f, 244.26f, 95.78f, 239.99f, 101.06f, 239.99f);
                    path.cubicTo(106.35f, 239.99f, 110.63f, 244.26f, 110.63f, 249.55f);
                    path.lineTo(110.63f, 287.80f);
                    path.moveTo(177.56f, 364.30f);
                    path.cubicTo(177.56f, 369.59f, 173.29f, 373.86f, 168.00f, 373.86f);
                    path.cubicTo(162.71f, 373.86f, 158.44f, 369.59f, 158.44f, 364.30f);
                    path.lineTo(158.44f, 326.05f);
                    path.cubicTo(158.44f, 320.76f, 162.71f, 316.49f, 168.00f, 316.49f);
                    path.cubicTo(173.29f, 316.49f, 177.56f, 320.76f, 177.56f, 326.05f);
                    path.lineTo(177.56f, 364.30f);
                    path.moveTo(177.56f, 201.74f);
                    path.cubicTo(177.56f, 207.03f, 173.29f, 211.30f, 168.00f, 211.30f);
                    path.cubicTo(162.71f, 211.30f, 158.44f, 207.03f, 158.44f, 201.74f);
                    path.lineTo(158.44f, 163.49f);
                    path.cubicTo(158.44f, 158.20f, 162.71f, 153.93f, 168.00f, 153.93f);
                    path.cubicTo(173.29f, 153.93f, 177.56f, 158.20f, 177.56f, 163.49f);
                    path.lineTo(177.56f, 201.74f);
                    path.moveTo(254.06f, 459.93f);
                    path.cubicTo(254.06f, 465.22f, 249.79f, 469.49f, 244.50f, 469.49f);
                    path.cubicTo(239.21f, 469.49f, 234.94f, 465.22f, 234.94f, 459.93f);
                    path.lineTo(234.94f, 421.68f);
                    path.cubicTo(234.94f, 416.39f, 239.21f, 412.12f, 244.50f, 412.12f);
                    path.cubicTo(249.79f, 412.12f, 254.06f, 416.39f, 254.06f, 421.68f);
                    path.lineTo(254.06f, 459.93f);
                    path.moveTo(254.06f, 287.80f);
                    path.cubicTo(254.06f, 293.09f, 249.79f, 297.36f, 244.50f, 297.36f);
                    path.cubicTo(239.21f, 297.36f, 234.94f, 293.09f, 234.94f, 287.80f);
                    path.lineTo(234.94f, 249.55f);
                    path.cubicTo(234.94f, 244.26f, 239.21f, 239.99f, 244.50f, 239.99f);
                    path.cubicTo(249.79f, 239.99f, 254.06f, 244.26f, 254.06f, 249.55f);
                    path.lineTo(254.06f, 287.80f);
                    path.moveTo(340.13f, 364.30f);
                    path.cubicTo(340.13f, 369.59f, 335.85f, 373.86f, 330.56f, 373.86f);
                    path.cubicTo(325.27f, 373.86f, 321.00f, 369.59f, 321.00f, 364.30f);
                    path.lineTo(321.00f, 326.05f);
                    path.cubicTo(321.00f, 320.76f, 325.27f, 316.49f, 330.56f, 316.49f);
                    path.cubicTo(335.85f, 316.49f, 340.12f, 320.76f, 340.12f, 326.05f);
                    path.lineTo(340.12f, 364.30f);
                    path.moveTo(340.13f, 201.74f);
                    path.cubicTo(340.13f, 207.03f, 335.85f, 211.30f, 330.56f, 211.30f);
                    path.cubicTo(325.27f, 211.30f, 321.00f, 207.03f, 321.00f, 201.74f);
                    path.lineTo(321.00f, 163.49f);
                    path.cubicTo(321.00f, 158.20f, 325.27f, 153.93f, 330.56f, 153.93f);
                    path.cubicTo(335.85f, 153.93f, 340.12f, 158.20f, 340.12f, 163.49f);
                    path.lineTo(340.12f, 201.74f);
                    path.moveTo(407.06f, 287.80f);
                    path.cubicTo(407.06f, 293.09f, 402.79f, 297.36f, 397.50f, 297.36f);
                    path.cubicTo(392.21f, 297.36f, 387.94f, 293.09f, 387.94f, 287.80f);
                    path.lineTo(387.94f, 249.55f);
                    path.cubicTo(387.94f, 244.26f, 392.21f, 239.99f, 397.50f, 239.99f);
                    path.cubicTo(402.79f, 239.99f, 407.06f, 244.26f, 407.06f, 249.55f);
                    path.lineTo(407.06f, 287.80f);

                    // Transform
                    path.transform(matrix);

                    if (erase) {
                        fillPaint.setXfermode(clearMode);
                        strokePaint.setXfermode(clearMode);
                    }

                    // In prepare mode the fill is skipped and the otherwise transparent stroke
                    // gets BaseShape.color at BaseShape.blurRadius width, so only the outline
                    // shows. Otherwise the fill draws the shape and the transparent stroke shows
                    // nothing.
                    if (enabled) {

                        strokePaint.setColor(BaseShape.color);
                        strokePaint.setStrokeWidth(BaseShape.blurRadius);

                    } else {

                        canvas.drawPath(path, fillPaint);
                    }

                    canvas.drawPath(path, strokePaint);

                    canvas.restore();

                    // The flags run in order after a reset: 4 makes the stroke transparent, 3 sets
                    // butt caps, 1 sets miter joins and 2 sets the 4 × scale miter limit. Setting
                    // black on the next line gives the same paints as adding flag 0.
                    applyPaintFlags(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));

                    canvas.restore();

                    applyPaintFlags(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));

                    canvas.restore();

                    applyPaintFlags(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));

                    // Each of these fifteen save and restore pairs leaves the canvas as it found
                    // it. Each applyPaintFlags call rebuilds both paints from a reset, and the
                    // reset after the next restore replaces the state they leave.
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
     * Resets both paints, applies the inherited colorFilter when it is set, turns on anti-aliasing
     * and sets the fill or stroke style, then runs each flag in the order given. Codes outside 0
     * to 4 match no case and do nothing, and a null element throws a NullPointerException when it
     * is unboxed.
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
