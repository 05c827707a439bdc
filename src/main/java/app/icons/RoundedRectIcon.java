/*
 * Fills a 512 by 483 design shape with curved top-left and bottom-right corners and square other
 * corners, fitted and centred in the target rectangle. draw computes the shared static scale and
 * matrix, builds the path and paints it with the shared fill and stroke paints. draw never reads
 * enabled, so both passes run on every call, and erase switches both to clearMode.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class RoundedRectIcon extends BaseShape {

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

    @Override
    public void draw(Canvas canvas, float width, float height, float xPos, float yPos, boolean erase) {
        // For example, a 256 by 256 target gives ratios 0.5 and about 0.53, so scale is 0.5. The
        // shape is then 256 by 241.5 pixels, and the translate adds 7.25 to yPos.
        float widthRatio = width / 512;
        float heightRatio = height / 483;
        scale = (widthRatio < heightRatio ? widthRatio : heightRatio);

        setupPaints();

        canvas.save();
        canvas.translate(xPos + (width - 512 * scale) / 2, yPos + (height - 483 * scale) / 2);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        {
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4 * scale);

            // Shifts the shape right by 0.05 design units, so at scale 0.5 it moves 0.025 pixels.
            canvas.translate(0.05f * scale, 0);

            canvas.scale(1f, 1f);

            canvas.save();
            fillPaint.setColor(Color.parseColor("#010101"));

            path.reset();
            // Cubics whose control points lie on their own line keep the bottom, right and top
            // edges straight; only the bottom-right and top-left segments bend into corners.
            path.moveTo(0.68f, 483.06f);
            path.cubicTo(0.68f, 483.06f, 346.1f, 483.06f, 360.41f, 483.06f);
            path.cubicTo(391.75f, 484.08f, 499.4f, 456.83f, 512, 347.82f);
            path.cubicTo(512, 326.5f, 512, 0.01f, 512, 0.01f);
            path.cubicTo(512, 0.01f, 189.06f, 0.01f, 144.1f, 0.01f);
            path.cubicTo(93.34f, -1.01f, 2.73f, 53.5f, 0, 142.58f);
            path.cubicTo(0, 182.6f, 0.68f, 483.06f, 0.68f, 483.06f);

            path.transform(matrix);

            if (erase) {
                fillPaint.setXfermode(clearMode);
                strokePaint.setXfermode(clearMode);
            }
            // The stroke keeps its transparent color, and its width is never set after reset, so
            // it stays a hairline.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
        }
        // Rebuilds the group's settings and drops any clearMode; setupPaints() below resets the
        // paints again before the outer restore.
        setupPaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#010101"));

        canvas.restore();

        setupPaints();
        canvas.restore();
    }
}
