/*
 * Draws a filled shape with straight top, left and bottom edges and a curved right side, fitted
 * and centred in a given rectangle of an Android canvas. draw takes one uniform scale from the 357
 * by 512 design box and translates the canvas to the centred origin plus a small scaled offset. It
 * then scales the path points with the shared matrix before filling and stroking them.
 * applyPaintOptions resets the shared static paints and reapplies stroke settings by code, reading
 * the static scale that draw sets.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class PanelVectorIcon extends BaseShape {

    /**
     * Scales the path points rather than the canvas, so stroke width is not multiplied by scale.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();

    public static final Path path = new Path();

    public static float scale;


    /**
     * Codes 0 to 3 set stroke join, miter, cap and an alpha-zero colour, in any order. Other codes
     * are ignored. An empty call leaves only the reset state with anti-aliasing, the two styles
     * and colorFilter when it is set.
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
        float ORIGINAL_WIDTH = 357f;
        float ORIGINAL_HEIGHT = 512f;

        float scaleX = width / ORIGINAL_WIDTH;
        float scaleY = height / ORIGINAL_HEIGHT;

        // For example, width 357 and height 1024 give ratios 1 and 2, so scale is 1. The shape is
        // then centred with 256 pixels above and below.
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        applyPaintOptions(); // Reset paints at the start
        {
            canvas.save();

            float scaledWidth = scale * (ORIGINAL_WIDTH);
            float scaledHeight = scale * (ORIGINAL_HEIGHT);
            float matrixCenterOffsetX = (width - scaledWidth) / 2;
            float matrixCenterOffsetY = (height - scaledHeight) / 2;

            canvas.translate(x + matrixCenterOffsetX, y + matrixCenterOffsetY);

            // Prepare the matrix with scaling only (no translation here)
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.save();
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(scale * 4f);
            {
                // path 0
                canvas.translate(0.0f, scale * 0.02f);
                canvas.scale(1.0f, 1.0f);
                // The 7.1 shift cancels the -7.1 edge coordinates of the path. At scale 1 the
                // top-left point (-7.17, -7.1) lands near (-0.07, 0.02), and the top-right x of
                // 349.91 lands at 357.01, the box width.
                canvas.translate(7.1f * scale, 7.1f * scale);  // Scaled translation
                {
                    // group
                    canvas.save();
                    {
                        // paths

                        path.reset();

                        // Reset first, so the matrix transform after the outline is closed scales
                        // only this outline.
                        path.moveTo(349.91f, -7.1f);
                        path.cubicTo(314.76f, 2.19f, 241.97f, 33.07f, 250.55f, 144.4f);
                        path.cubicTo(213.12f, 47.49f, 112.11f, 95.48f, 94.74f, 130.23f);
                        path.cubicTo(59.32f, 178.35f, 79.05f, 221.4f, 136.17f, 287.96f);
                        path.cubicTo(176.55f, 328.65f, 251.8f, 388.87f, 244.78f, 410.59f);
                        path.cubicTo(240.8f, 449.57f, 221.47f, 482.73f, 152.88f, 505.15f);
                        path.cubicTo(75.75f, 505.15f, -7.2f, 505.2f, -7.2f, 505.2f);
                        path.lineTo(-7.17f, -7.1f);
                        path.cubicTo(-7.17f, -7.1f, 356.47f, -7.07f, 349.91f, -7.1f);
                        path.transform(matrix);

                        // clearMode stays on both paints until the applyPaintOptions call after
                        // drawing resets them.
                        if (erase) {
                            fillPaint.setXfermode(clearMode);
                            strokePaint.setXfermode(clearMode);
                        }
                        // No fill colour is set anywhere in draw, so the fill uses the colour that
                        // Paint.reset leaves.
                        canvas.drawPath(path, fillPaint);
                        canvas.drawPath(path, strokePaint);

                        canvas.restore();
                    }
                    applyPaintOptions(3, 2, 0, 1);
                    canvas.restore();
                }
                // The final reset removes the transfer mode and stroke settings before the canvas
                // goes back to the caller's state.
                applyPaintOptions();
                canvas.restore();
            }
        }
    }

}
