/*
 * Draws a flame-shaped outline fitted and centred in a given rectangle, either filled or, through
 * prepare, as a coloured outline only. draw derives one uniform scale from the 512 by 512 design
 * box and translates the canvas to the centred origin. It scales the path points with the shared
 * matrix and then enlarges the canvas by 1.33. The inherited enabled flag chooses between fill and
 * outline, and prepare sets it around a draw call. The matrix, paints, path and scale are static
 * and shared by every instance, and applyPaintOptions reads the static scale, so it must run after
 * draw has set it.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class FlameVectorIcon extends BaseShape {

    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();

    public static final Path path = new Path();

    // Static variable for scaling
    public static float scale;

    /**
     * Resets both paints and reapplies the given codes. Each code sets its own property, so order
     * does not matter. Codes outside 0 to 4 are ignored, and code 0 is the only one that touches
     * the fill paint.
     */
    public static void applyPaintOptions(Integer... paintOptions) {
        // Reset the paint settings
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }

        // Set anti-aliasing
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        // Set the style for fill and stroke
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Apply custom settings from the paintOptions array
        for (int option : paintOptions) {
            switch (option) {
                case 0:
                    // FILL_COLOR
                    fillPaint.setColor(android.graphics.Color.parseColor("#000000"));
                    break;
                case 1:
                    // STROKE_JOIN
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // STROKE_MITER
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 3:
                    // STROKE_CAP
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    // STROKE_COLOR
                    strokePaint.setColor(android.graphics.Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        float ORIGINAL_WIDTH = 512f;
        float ORIGINAL_HEIGHT = 512f;

        // Taking the smaller ratio keeps the whole 512 square inside the area.
        float scaleX = width / ORIGINAL_WIDTH;
        float scaleY = height / ORIGINAL_HEIGHT;

        scale = (scaleX < scaleY) ? scaleX : scaleY;

        applyPaintOptions(); // Reset paints at the start
        {
        canvas.save();

        float scaledWidth = scale * (ORIGINAL_WIDTH);
        float scaledHeight = scale * (ORIGINAL_HEIGHT);
        // For example, width 256 and height 128 give ratios 0.5 and 0.25, so scale is 0.25. The icon
        // is then 128 square, offset 64 in x and 0 in y.
        float matrixCenterOffsetX = (width - scaledWidth) / 2;
        float matrixCenterOffsetY = (height - scaledHeight) / 2;

        // Centring uses the full 512 design box even though the canvas is enlarged afterwards.
        canvas.translate(x + matrixCenterOffsetX, y + matrixCenterOffsetY);

        // Prepare the matrix with scaling only (no translation here)
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4f);
        // This enlarges both the matrix-scaled path and every stroke width, including blurRadius
        // in outline mode. At scale 1 the lowest point 384.13 draws at about 510.9 and the widest
        // point 338.18 at about 449.8, so the shape stays inside the 512 box.
        canvas.scale(1.33f, 1.33f);
        {
            // group
            canvas.save();
            {
                // group
                canvas.save();
                fillPaint.setColor(Color.parseColor("#000000"));
                {
                    // path 1
                    path.reset();
                    // The path is reset just before this, so the transform below scales only this
                    // outline and not contours left from an earlier draw.
                    path.moveTo(304.73f, 335.24f);
                    path.cubicTo(304.73f, 335.24f, 287.41f, 302.0f, 281.21f, 274.95f);
                    path.cubicTo(273.48f, 236.48f, 338.18f, 183.55f, 301.79f, 141.51f);
                    path.cubicTo(295.79f, 136.25f, 313.93f, 107.23f, 309.52f, 99.62f);
                    path.cubicTo(306.58f, 108.07f, 296.66f, 121.66f, 296.66f, 121.66f);
                    path.cubicTo(296.66f, 121.66f, 296.2f, 80.77f, 288.12f, 71.77f);
                    path.cubicTo(290.14f, 87.85f, 288.94f, 104.39f, 288.94f, 104.39f);
                    path.cubicTo(288.94f, 104.39f, 276.63f, 69.2f, 264.31f, 63.96f);
                    path.cubicTo(277.06f, 76.4f, 276.44f, 95.58f, 276.44f, 95.58f);
                    path.cubicTo(276.44f, 95.58f, 255.86f, 56.25f, 227.18f, 56.98f);
                    path.cubicTo(248.11f, 68.37f, 253.26f, 84.55f, 253.26f, 84.55f);
                    path.cubicTo(253.26f, 84.55f, 117.64f, 66.17f, 142.26f, 13.97f);
                    path.cubicTo(123.15f, 18.75f, 123.15f, 71.31f, 123.15f, 71.31f);
                    path.cubicTo(123.15f, 71.31f, 104.39f, 39.7f, 135.64f, 0.0f);
                    path.cubicTo(70.58f, 40.8f, 95.57f, 113.96f, 95.57f, 113.96f);
                    path.cubicTo(95.57f, 113.96f, 81.6f, 112.85f, 74.24f, 61.39f);
                    path.cubicTo(59.92f, 124.62f, 99.98f, 157.69f, 99.98f, 157.69f);
                    path.cubicTo(99.98f, 157.69f, 84.17f, 185.63f, 93.0f, 198.86f);
                    path.cubicTo(101.83f, 212.08f, 81.23f, 241.88f, 81.6f, 251.43f);
                    path.cubicTo(81.97f, 260.98f, 97.05f, 259.89f, 97.05f, 259.89f);
                    path.cubicTo(97.05f, 259.89f, 91.15f, 275.7f, 104.03f, 277.53f);
                    path.cubicTo(101.09f, 278.63f, 95.95f, 288.93f, 110.65f, 294.81f);
                    path.cubicTo(106.24f, 295.91f, 97.42f, 347.37f, 160.64f, 315.03f);
                    path.cubicTo(184.16f, 327.15f, 197.03f, 384.13f, 197.03f, 384.13f);
                    path.lineTo(304.73f, 335.24f);
                    path.transform(matrix);

                    // With erase set both paints take clearMode. It stays on them until the next
                    // applyPaintOptions call resets the paints.
                    if (erase) {
                        fillPaint.setXfermode(clearMode);
                        strokePaint.setXfermode(clearMode);
                    }

                    // In outline mode the fill is skipped and the stroke takes the inherited
                    // color, with blurRadius as its width. Otherwise the fill is drawn and the
                    // stroke keeps the alpha-zero colour set earlier.
                    if (enabled){
                        strokePaint.setColor(color);
                        strokePaint.setStrokeWidth(blurRadius);
                    }else{
                        canvas.drawPath(path, fillPaint);
                    }

                    // The stroke runs in both modes and, when the fill is drawn, on top of it.
                    canvas.drawPath(path, strokePaint);

                    canvas.restore();
                }
                // Reset clears colour and transfer mode, so the fill colour is set again
                // afterwards. The codes bring back the alpha-zero stroke colour, butt cap, miter
                // join and 4 * scale miter.
                applyPaintOptions(4, 3, 1, 2);
                fillPaint.setColor(Color.parseColor("#000000"));
                canvas.restore();
            }
            applyPaintOptions(4, 3, 1, 2);
            fillPaint.setColor(Color.parseColor("#000000"));
            // Each save here is matched by the restore right after it, so the canvas state ends as
            // it started. The calls between only reset the paints with the same stroke codes and,
            // with code 0, a black fill.
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);
            canvas.save();
            canvas.restore();
            applyPaintOptions(4, 3, 1, 2, 0);

            // Matches the save taken before the 1.33 canvas scale, removing that scale. The
            // restore at the end removes the centring translation.
            canvas.restore();
        }
        // A plain reset clears clearMode and the stroke colour or width from outline mode, so the
        // next draw starts from defaults.
        applyPaintOptions();
        canvas.restore();
    }
    }

    // Draws only the stroked outline, using the shared outline color and width
    @Override
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        // The flag is set before draw so its branch chooses outline mode, and cleared after it so
        // a plain draw fills again. erase still applies clearMode to both paints.
        enabled = true;
        draw(canvas, width, height, x, y, erase);
        enabled = false;
    }
}
