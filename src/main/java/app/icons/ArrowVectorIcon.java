/*
 * Draws a filled arrow-like outline, scaled to fit and centred in a given rectangle of an Android
 * canvas. draw picks one uniform scale from the 512 by 510 design box and moves the canvas to the
 * centred origin. It then builds the outline in the shared path and scales its points with the
 * shared matrix before filling and stroking it. The matrix, paints, path and scale are static, so
 * every instance shares them and each draw rebuilds them first.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ArrowVectorIcon extends BaseShape {

    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();

    public static final Path path = new Path();
    /**
     * Set by each draw before any later applyPaintOptions call, because the miter option
     * multiplies by it.
     */
    public static float scale;


    /**
     * Each code sets a different stroke property, so their order does not matter. Codes outside 0
     * to 3 are ignored. An empty call leaves only the reset state with anti-aliasing, the two
     * styles and colorFilter when it is not null.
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
                    // STROKE_JOIN
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    // STROKE_MITER
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 2:
                    // STROKE_CAP
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    // STROKE_COLOR
                    strokePaint.setColor(android.graphics.Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        float ORIGINAL_WIDTH = 512f;
        float ORIGINAL_HEIGHT = 510f;

        float scaleX = width / ORIGINAL_WIDTH;
        float scaleY = height / ORIGINAL_HEIGHT;

        // For example, width 1024 and height 510
        // give ratios 2 and 1, so scale is 1. The arrow is then 512 wide and offset 256 in x.
        scale = (scaleX < scaleY) ? scaleX : scaleY;


        applyPaintOptions(); // Reset paints at the start
        {
            canvas.save();

            float scaledWidth = scale * (ORIGINAL_WIDTH);
            float scaledHeight = scale * (ORIGINAL_HEIGHT);
            float matrixCenterOffsetX = (width - scaledWidth) / 2;
            float matrixCenterOffsetY = (height - scaledHeight) / 2;

            // Only the centring shift goes on the canvas. The scaling is done by the matrix on the
            // path points, so stroke widths are not magnified.
            canvas.translate(x + matrixCenterOffsetX, y + matrixCenterOffsetY);

            // Prepare the matrix with scaling only (no translation here)
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.save();
            // The stroke colour has alpha zero. The cap, join and miter match what
            // applyPaintOptions(3, 2, 0, 1) sets after drawing.
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(scale * 4f);
            {
                // path 0
                canvas.translate(0.05f * scale, 0.0f );
                canvas.scale(1.0f, 1.0f);
                {
                    // group
                    canvas.save();
                    fillPaint.setColor(Color.parseColor("#020202"));
                    {
                        // paths
                        path.reset();
                        // The points are in design units and are scaled by the matrix once the
                        // outline is closed. The reset above is needed so that contours from an
                        // earlier draw are not kept and scaled again.
                        path.moveTo(0.72f, 65.42f);
                        path.cubicTo(0.72f, 65.42f, 11.17f, 52.9f, 30.97f, 40.1f);
                        path.cubicTo(61.48f, 23.03f, 122.36f, -3.78f, 171.62f, 0.44f);
                        path.cubicTo(199.72f, 29.53f, 270.31f, 117.86f, 270.31f, 117.86f);
                        path.lineTo(332.42f, 209.56f);
                        path.lineTo(407.36f, 274.63f);
                        path.lineTo(511.86f, 336.74f);
                        path.cubicTo(511.86f, 336.74f, 514.5f, 363.69f, 504.14f, 401.15f);
                        path.cubicTo(493.59f, 441.72f, 471.42f, 489.33f, 446.15f, 509.5f);
                        path.lineTo(0.0f, 510.27f);
                        path.lineTo(0.72f, 65.42f);
                        path.transform(matrix);

                        // The transfer mode stays on both paints until the applyPaintOptions call
                        // right after drawing resets them.
                        if (erase) {
                            fillPaint.setXfermode(clearMode);
                            strokePaint.setXfermode(clearMode);
                        }
                        canvas.drawPath(path, fillPaint);
                        canvas.drawPath(path, strokePaint);

                        canvas.restore();
                    }
                    // Paint.reset clears the colour, so the fill colour is set again after the
                    // stroke options are restored.
                    applyPaintOptions(3, 2, 0, 1);
                    fillPaint.setColor(Color.parseColor("#020202"));
                    canvas.restore();
                }
                // The final plain reset leaves no transfer mode behind, so a later draw without
                // erase starts from defaults.
                applyPaintOptions();
                canvas.restore();
            }
        }
    }

}
