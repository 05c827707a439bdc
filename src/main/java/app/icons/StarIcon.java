/*
 * Draws a five-pointed star with rounded tips. Its path is written in a design space of about 37
 * units, enlarged to a 512-unit box, then fitted and centred in the target rectangle. draw
 * computes the shared static scale, matrix, paints and path, and draws the fill followed by a
 * transparent stroke. prepare reruns draw with enabled set, so only the outline is stroked in the
 * inherited color and width. Because these objects are static, every instance shares them and each
 * draw overwrites the previous one's state.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class StarIcon extends BaseShape {

    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint(), strokePaint = new Paint();
    public static float scale;
    public static final Path path = new Path();

    // Resets both paints, then applies one attribute per type code
    public static void setupPaints(Integer... types) {
        // Resetting first means an erase transfer mode or outline color from a previous path never
        // reaches the next group.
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

        // Code 0 sets a black fill, 1 the miter join, 2 a miter limit of 4 * scale, 3 the butt cap
        // and 4 a transparent stroke. Unknown codes are skipped, and a null element fails when it
        // is unboxed to int.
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
        enabled = true;
        draw(canvas, width, height, xPos, yPos, erase);
        enabled = false;
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float xPos, float yPos, boolean erase) {
        // For example, a 100 by 100 target gives scale 0.1953125, so the box is 100 pixels with no
        // centring offset.
        float widthRatio = width / 512;
        float heightRatio = height / 512;
        scale = (widthRatio < heightRatio ? widthRatio : heightRatio);

        setupPaints();

        // Four saves are open before the path is drawn: the centring translate, the attribute
        // group and two inner groups. The two restores after the path and the two at the end must
        // match them exactly.
        canvas.save();
        canvas.translate(xPos + (width - 512 * scale) / 2, yPos + (height - 512 * scale) / 2);

        matrix.reset();
        // The extra 13.73 factor maps the star's roughly 37.3-unit extent onto the 512-unit box,
        // since 37.3 * 13.73 ≈ 512; at scale 0.1953125 the path factor is about 2.68. Only the
        // path gets this factor, so the miter limit uses plain scale.
        matrix.setScale(scale * 13.73f, scale * 13.73f);

        canvas.save();
        {
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4 * scale);

            // A sub-pixel shift to the right: 0.01 design-box units times scale.
            canvas.translate(0.01f * scale, 0);

            canvas.save();
            {
                canvas.save();
                {
                    fillPaint.setColor(Color.parseColor("#000000"));

                    path.reset();
                    // Starts on the right arm. The lineTo pairs form the star's edges and each
                    // pair of cubics rounds one tip. The path returns to its start without
                    // close(), and the fill closes it implicitly.
                    path.moveTo(36.68f, 16.34f);
                    path.lineTo(29.12f, 23.72f);
                    path.lineTo(30.9f, 34.13f);
                    path.cubicTo(31.03f, 34.88f, 30.72f, 35.64f, 30.11f, 36.09f);
                    path.cubicTo(29.76f, 36.34f, 29.34f, 36.47f, 28.93f, 36.47f);
                    path.cubicTo(28.61f, 36.47f, 28.29f, 36.4f, 28.0f, 36.24f);
                    path.lineTo(18.64f, 31.32f);
                    path.lineTo(9.29f, 36.24f);
                    path.cubicTo(8.61f, 36.6f, 7.8f, 36.54f, 7.18f, 36.09f);
                    path.cubicTo(6.57f, 35.64f, 6.26f, 34.89f, 6.39f, 34.13f);
                    path.lineTo(8.17f, 23.72f);
                    path.lineTo(0.6f, 16.34f);
                    path.cubicTo(0.06f, 15.81f, -0.14f, 15.01f, 0.1f, 14.29f);
                    path.cubicTo(0.33f, 13.57f, 0.96f, 13.04f, 1.71f, 12.93f);
                    path.lineTo(12.17f, 11.41f);
                    path.lineTo(16.85f, 1.93f);
                    path.cubicTo(17.19f, 1.25f, 17.88f, 0.81f, 18.64f, 0.81f);
                    path.cubicTo(19.41f, 0.81f, 20.1f, 1.25f, 20.44f, 1.93f);
                    path.lineTo(25.12f, 11.41f);
                    path.lineTo(35.58f, 12.93f);
                    path.cubicTo(36.33f, 13.04f, 36.95f, 13.56f, 37.19f, 14.29f);
                    path.cubicTo(37.42f, 15.01f, 37.23f, 15.81f, 36.68f, 16.34f);

                    path.transform(matrix);

                    // While erasing, both paints take the inherited clearMode for this path; the
                    // reset after the group removes it.
                    if (erase) {
                        fillPaint.setXfermode(clearMode);
                        strokePaint.setXfermode(clearMode);
                    }

                    // In outline mode the fill is skipped, and the stroke uses the inherited color
                    // with blurRadius as its pixel width. The canvas here is only translated, so
                    // that width is not enlarged.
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
            // Rebuilds the group's starting paint state, which removes any clearMode or outline
            // color applied for the path.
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

        // Closes the group holding the small translate, then the centring translate, so the
        // caller's canvas ends as it began and the shared paints are left reset.
        canvas.restore();
        setupPaints();
        canvas.restore();
    }
}
