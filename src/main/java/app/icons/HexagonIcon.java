/*
 * Draws a six-sided polygon whose vertices span a 723 by 625.77 design box, fitted and centred in
 * the target rectangle, with a white fill and a black border 4 * scale pixels wide. draw sets the
 * shared static scale, matrix, paints and path. prepare reruns draw with enabled set, so only the
 * outline is stroked, in the inherited color and blurRadius width.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class HexagonIcon extends BaseShape {

    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint(), strokePaint = new Paint();
    public static float scale;
    public static final Path path = new Path();

    // Resets both paints, then applies one attribute per type code
    public static void setupPaints(Integer... types) {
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

        // Code 0 sets the miter join, 1 the miter limit of 4 * scale, 2 the butt cap and 3 a
        // transparent stroke. There is no fill-color code, and unknown codes are ignored.
        for (int type: types) {
            switch (type) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    // Draws only the outline, using the shared outline color and width
    @Override
    public void prepare(Canvas canvas, float width, float height, float xPos, float yPos, boolean erase) {
        enabled = true;
        draw(canvas, width, height, xPos, yPos, erase);
        enabled = false;
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float xPos, float yPos, boolean erase) {
        // Each axis has its own design extent. For example, a 300 by 300 target gives ratios 0.415
        // and 0.479, so scale is 0.415, the shape is about 259.7 pixels tall, and the translate
        // centres it vertically by about 20 pixels.
        float widthRatio = width / 723;
        float heightRatio = height / 625.77f;
        scale = (widthRatio < heightRatio ? widthRatio : heightRatio);

        setupPaints();

        canvas.save();
        canvas.translate(xPos + (width - 723 * scale) / 2, yPos + (height - 625.77f * scale) / 2);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        {
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4 * scale);

            canvas.save();
            fillPaint.setColor(Color.parseColor("#FFFFFF"));
            strokePaint.setColor(Color.parseColor("#000000"));
            // The width is in pixels because the matrix scales the path, not the canvas; 4 * scale
            // keeps the border in proportion to the icon's size.
            strokePaint.setStrokeWidth(4 * scale);

            path.reset();
            // The path runs from the right vertex through the bottom, left and top vertices and
            // back to its start without close(); the fill pass closes it implicitly.
            path.moveTo(723, 314);
            path.lineTo(543, 625.77f);
            path.lineTo(183, 625.77f);
            path.lineTo(0, 314);
            path.lineTo(183, 0);
            path.lineTo(543, 0);
            path.lineTo(723, 314);
            path.lineTo(723, 314);

            path.transform(matrix);

            if (erase) {
                fillPaint.setXfermode(clearMode);
                strokePaint.setXfermode(clearMode);
            }

            // In outline mode the stroke's black and 4 * scale width are replaced by the inherited
            // color and blurRadius, and the white fill is skipped.
            if (enabled) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(blurRadius);
            } else {
                canvas.drawPath(path, fillPaint);
            }
            canvas.drawPath(path, strokePaint);
            canvas.restore();
        }
        // Reapplies the group's paint settings and drops any erase transfer mode; the
        // setupPaints() call below resets the paints again before the last restore returns the
        // canvas to the caller.
        setupPaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#FFFFFF"));
        strokePaint.setColor(Color.parseColor("#000000"));
        strokePaint.setStrokeWidth(4 * scale);

        canvas.restore();

        setupPaints();
        canvas.restore();
    }
}
