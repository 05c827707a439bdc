/*
 * Draws one filled shape with a flat bottom edge and a curved top, scaled to fit a 512 by 405
 * artwork box inside the given area and centred there. draw computes the shared scale, resets the
 * static paints through applyPaintFlags, builds the path in artwork units, scales it with matrix,
 * and fills then strokes it. Every canvas save is matched by a restore, so the caller's canvas
 * state comes back unchanged. The paints, path, matrix and scale are static, so every instance
 * shares them and each call overwrites them.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ArchIcon2 extends BaseShape {

    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();

    public static float scale;

    @Override
    public void draw(Canvas canvas, float viewWidth, float viewHeight, float x, float y, boolean erase) {
        float scaleX = viewWidth / 512f;
        float scaleY = viewHeight / 405f;

        // Taking the smaller ratio keeps the whole box inside the area: a 1024 by 405 area gives
        // ratios 2 and 1, so scale is 1 and the spare 512 pixels are split between the sides.
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        applyPaintFlags();

        canvas.save();

        // Centres the box, then shifts it 4 artwork units left. For a 256 x 405 area, scale is
        // 0.5, so the offsets are -2 across and 101.25 down.
        canvas.translate(x + (viewWidth - 512f * scale) / 2f - 4f * scale, y + (viewHeight - 405f * scale) / 2f);

        // Set the scale.

        matrix.reset();
        matrix.setScale(scale, scale);


        {
            {

                canvas.save();
                // These are the same settings that flags 3, 2, 0 and 1 apply below, giving a fully
                // transparent stroke, so the stroke pass adds nothing visible.
                strokePaint.setColor(Color.argb(0, 0, 0, 0));
                strokePaint.setStrokeCap(Paint.Cap.BUTT);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(4 * scale);
                canvas.translate(0.21f * scale, 0f);
                canvas.scale(1.0000f, 1.0000f);

                canvas.save();

                path.reset();

                path.moveTo(507.32f, 404.93f);
                path.lineTo(-0.09f, 405.00f);
                path.lineTo(-0.46f, 54.45f);
                path.cubicTo(-0.46f, 54.45f, 45.01f, 20.27f, 106.13f, 7.68f);
                path.cubicTo(149.87f, -3.40f, 199.39f, -0.41f, 244.69f, 8.91f);
                path.cubicTo(308.86f, 22.11f, 375.90f, 57.20f, 420.80f, 106.59f);
                path.cubicTo(456.44f, 145.80f, 531.40f, 226.17f, 507.32f, 404.93f);

                // Transform
                path.transform(matrix);

                // The inherited clearMode is set after the reset at the top of draw, so it holds
                // only for the two drawPath calls that follow.
                if (erase) {
                    fillPaint.setXfermode(clearMode);
                    strokePaint.setXfermode(clearMode);
                }
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);

                canvas.restore();

                // This reset also drops any clearMode set for erasing. The flag codes belong to
                // this class and mean different things from the codes in the other icon classes.
                applyPaintFlags(3, 2, 0, 1);

                canvas.restore();

                applyPaintFlags();

                canvas.restore();
            }
        }
    }

    public static void applyPaintFlags(Integer... flags) {
        fillPaint.reset();
        strokePaint.reset();

        // Apply color filter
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
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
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
}
