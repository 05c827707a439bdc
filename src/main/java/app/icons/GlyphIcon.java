/*
 * Draws one filled glyph, defined in a 512 by 512 design box, centred and uniformly scaled into
 * the caller's rectangle on an Android Canvas. draw computes the fit scale and translates the
 * canvas to centre the box. It then scales the hard-coded path coordinates through the shared
 * matrix and paints them with the fill and stroke paints. prepare reruns the same drawing with the
 * inherited enabled flag set, so only an outline is stroked. The matrix, paints, scale and path
 * are static, so every instance shares them and each draw overwrites what the previous call left.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class GlyphIcon extends BaseShape {

    /**
     * Reset and rescaled at the start of each draw; it maps path coordinates from design units to
     * pixels before any drawing.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint(), strokePaint = new Paint();
    /**
     * Fit factor from the most recent draw; setupPaints reads it for the miter limit, so a call
     * before any draw sees the default 0.
     */
    public static float scale;
    /**
     * Rebuilt on each draw; once transformed it holds pixel coordinates, not design units.
     */
    public static final Path path = new Path();

    // Resets both paints, then applies one attribute per type code
    public static void setupPaints(Integer... types) {
        // reset returns both paints to Paint defaults, which drops any transfer mode left by an
        // erase and any outline color or width. The static colorFilter is then reapplied to both
        // paints when it is non-null.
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

        // Each code sets one attribute and unknown codes are ignored. No two codes touch the same
        // attribute, so the order does not matter. A null element throws NullPointerException when
        // it is unboxed to int. For example, (4, 3, 1, 2, 0) gives a transparent, butt-capped,
        // mitered stroke with miter limit 4 * scale and a black fill.
        for (int type: types) {
            switch (type) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4f * scale);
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

    // Draws only the outline, using the shared outline color and width
    @Override
    public void prepare(Canvas canvas, float width, float height, float xPos, float yPos, boolean erase) {
        // draw reads enabled to choose outline-only painting; clearing it afterwards lets later
        // plain draw calls fill normally.
        enabled = true;
        draw(canvas, width, height, xPos, yPos, erase);
        enabled = false;
    }

    /**
     * The smaller axis ratio is used so the 512-unit box fits on both sides. For example, width
     * 200 and height 100 give ratios 0.390625 and 0.1953125, so scale is 0.1953125. The box is
     * then 100 pixels square, and the translate adds 50 to xPos and 0 to yPos.
     */
    @Override
    public void draw(Canvas canvas, float width, float height, float xPos, float yPos, boolean erase) {
        float widthRatio = width / 512;
        float heightRatio = height / 512;
        scale = (widthRatio < heightRatio ? widthRatio : heightRatio);

        // Starts the draw from reset paints, so nothing from an earlier draw, erase or outline
        // pass carries over.
        setupPaints();

        // This is the first of four nested saves. The restores below must match them one for one,
        // or the translate and the 1.34 scale would leak into the caller's later drawing.
        canvas.save();
        canvas.translate(xPos + (width - 512 * scale) / 2, yPos + (height - 512 * scale) / 2);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        {
            // With a fully transparent color, the stroke pass adds nothing visible in a normal
            // draw; only outline mode replaces this color.
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4 * scale);

            // This canvas scale enlarges the already pixel-scaled path by 1.34, and the stroke
            // width with it. The glyph reaches about 370 units across and 382 down, so 382 * 1.34
            // ≈ 512 and the glyph roughly fills the design box.
            canvas.scale(1.34f, 1.34f);

            canvas.save();
            {
                canvas.save();
                {
                    fillPaint.setColor(Color.parseColor("#000000"));

                    path.reset();
                    path.moveTo(347.17f, 286.09f);
                    path.cubicTo(347.17f, 286.09f, 363.4f, 281.58f, 362.32f, 274.24f);
                    path.cubicTo(355.22f, 278.58f, 338.6f, 264.42f, 338.6f, 264.42f);
                    path.cubicTo(338.6f, 264.42f, 346.77f, 250.23f, 346.23f, 232.78f);
                    path.cubicTo(345.68f, 215.34f, 343.91f, 198.57f, 343.91f, 198.57f);
                    path.cubicTo(343.91f, 198.57f, 353.88f, 210.15f, 366.51f, 198.91f);
                    path.cubicTo(341.6f, 186.7f, 343.1f, 170.19f, 345.84f, 159.54f);
                    path.cubicTo(348.56f, 148.91f, 359.36f, 99.78f, 318.15f, 61.96f);
                    path.cubicTo(291.06f, 38.43f, 276.02f, 59.5f, 276.02f, 59.5f);
                    path.cubicTo(276.02f, 59.5f, 272.04f, 52.65f, 267.03f, 52.94f);
                    path.cubicTo(262.02f, 53.26f, 258.45f, 58.68f, 258.45f, 58.68f);
                    path.cubicTo(258.45f, 58.68f, 255.59f, 49.98f, 251.08f, 51.22f);
                    path.cubicTo(246.59f, 52.44f, 245.36f, 56.63f, 245.36f, 56.63f);
                    path.cubicTo(245.36f, 56.63f, 240.44f, 30.45f, 185.65f, 7.43f);
                    path.cubicTo(130.82f, -15.59f, 58.84f, 21.05f, 43.71f, 34.13f);
                    path.cubicTo(28.57f, 47.22f, 22.85f, 51.32f, 27.75f, 66.86f);
                    path.cubicTo(29.48f, 72.31f, 32.3f, 74.29f, 35.33f, 74.64f);
                    path.cubicTo(23.95f, 99.92f, 30.0f, 130.91f, 34.41f, 142.26f);
                    path.cubicTo(34.63f, 143.12f, 34.76f, 144.05f, 34.95f, 144.97f);
                    path.cubicTo(31.72f, 145.46f, 27.11f, 145.06f, 23.38f, 139.79f);
                    path.cubicTo(21.77f, 147.59f, 30.23f, 149.05f, 35.53f, 149.25f);
                    path.cubicTo(35.95f, 154.5f, 35.25f, 160.11f, 31.7f, 165.44f);
                    path.cubicTo(23.9f, 177.15f, 15.17f, 182.52f, 12.36f, 190.37f);
                    path.cubicTo(8.36f, 201.34f, 29.41f, 203.25f, 29.41f, 203.25f);
                    path.lineTo(29.46f, 207.42f);
                    path.cubicTo(29.46f, 207.42f, 22.72f, 213.96f, 24.15f, 219.08f);
                    path.cubicTo(26.06f, 225.89f, 39.62f, 223.47f, 39.62f, 223.47f);
                    path.cubicTo(39.62f, 223.47f, 26.6f, 228.27f, 27.2f, 234.62f);
                    path.cubicTo(27.82f, 240.96f, 33.26f, 243.71f, 33.26f, 243.71f);
                    path.cubicTo(33.26f, 243.71f, 20.66f, 268.49f, 39.21f, 273.96f);
                    path.cubicTo(57.75f, 279.4f, 95.38f, 256.77f, 100.28f, 283.22f);
                    path.cubicTo(105.02f, 301.46f, 126.14f, 346.26f, 118.82f, 354.67f);
                    path.cubicTo(111.5f, 363.05f, 100.28f, 375.92f, 100.28f, 375.92f);
                    path.lineTo(292.78f, 381.92f);
                    path.cubicTo(292.78f, 381.92f, 233.33f, 305.02f, 227.34f, 296.31f);
                    path.cubicTo(224.14f, 291.66f, 231.17f, 287.78f, 241.72f, 281.56f);
                    path.cubicTo(245.44f, 300.41f, 256.15f, 340.27f, 282.14f, 356.85f);
                    path.cubicTo(316.77f, 378.94f, 334.76f, 359.29f, 333.68f, 351.54f);
                    path.cubicTo(315.13f, 363.13f, 311.19f, 340.89f, 311.19f, 340.89f);
                    path.cubicTo(311.19f, 340.89f, 342.12f, 350.58f, 343.09f, 331.49f);
                    path.cubicTo(317.86f, 339.68f, 312.0f, 292.64f, 312.0f, 292.64f);
                    path.cubicTo(312.0f, 292.64f, 360.94f, 343.5f, 370.07f, 290.19f);
                    path.cubicTo(354.13f, 308.06f, 347.17f, 286.09f, 347.17f, 286.09f);

                    // The path is transformed only after it is fully built, so the matrix scales
                    // coordinates but not stroke width; the canvas 1.34 factor then applies on
                    // top.
                    path.transform(matrix);
                    // When erasing, both paints use the inherited clearMode for this path only;
                    // the next setupPaints reset removes it.
                    if (erase) {
                        fillPaint.setXfermode(clearMode);
                        strokePaint.setXfermode(clearMode);
                    }
                    // In outline mode the fill pass is skipped, and the stroke takes the inherited
                    // color with blurRadius as its width, which the canvas scale enlarges by 1.34.
                    // Otherwise the fill is drawn and the transparent stroke follows it.
                    if (enabled) {
                        strokePaint.setColor(color);
                        strokePaint.setStrokeWidth(blurRadius);
                    } else {
                        canvas.drawPath(path, fillPaint);
                    }
                    canvas.drawPath(path, strokePaint);
                }
                canvas.restore();
            }
            // Rebuilds the group's starting paint state (black fill, transparent butt-capped
            // mitered stroke), discarding the erase mode and the outline settings used for the
            // path.
            setupPaints(4, 3, 1, 2);
            fillPaint.setColor(Color.parseColor("#000000"));

            canvas.restore();
        }
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        // Empty groups: each only resets the paints
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);

        // Closes the group that holds the 1.34 scale, then the centring translate, returning the
        // canvas to the caller's state with the shared paints reset in between.
        canvas.restore();
        setupPaints();
        canvas.restore();
    }
}
