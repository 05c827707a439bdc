/*
 * Renders one filled near-black outline onto an Android Canvas, fitted and centered in a width by
 * height box and shifted by dx, dy. draw fits a 505 by 512 design box with one uniform scale,
 * shifts the canvas by a few scaled units, then builds the outline in the shared static Path,
 * scales it with the static Matrix and paints it. draw never reads enabled, so each call paints
 * the fill.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShieldIcon extends BaseShape {
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint(), strokePaint = new Paint();
    public static final Path path = new Path();
    public static float scale;

    /**
     * Codes differ from a plain index of settings: 0 miter join, 1 miter limit 4 × scale, 2 butt
     * cap, 3 transparent stroke. No code sets the fill color, so callers set it directly.
     */
    public static void configurePaints(Integer... types) {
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

        for (int t : types) {
            switch (t) {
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

    @Override
    public void draw(Canvas c, float width, float height, float dx, float dy, boolean erase) {
        float scaleX = width / 505, scaleY = height / 512;
        // Example: width 505, height 1024 gives scaleX 1 and scaleY 2, so scale is 1 and the box
        // sits (1024 − 512) / 2 = 256 down from the top, plus dy.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        c.save();
        c.translate((width - 505 * scale) / 2 + dx, (height - 512 * scale) / 2 + dy);

        matrix.reset();
        matrix.setScale(scale, scale);

        c.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        // The net shift of these three calls is (0.25 − 4) × scale = −3.75 × scale on x and 0.5 ×
        // scale on y; the rightmost point, x = 509.33, lands at 505.58 × scale.
        c.translate(scale * 0.25f, 0f);
        c.scale(1f, 1f);
        c.translate(-4 * scale, scale * 0.5f);

        // Path 1
        c.save();
        fillPaint.setColor(Color.parseColor("#020202"));
        path.reset();
        path.moveTo(259.89f, -0.48f);
        path.cubicTo(259.89f, -0.48f, 5.69f, 240.05f, 4.51f, 253.71f);
        path.cubicTo(3.32f, 267.37f, 113.78f, 474.65f, 229f, 507.91f);
        path.cubicTo(343.45f, 540.94f, 477.26f, 337.46f, 509.33f, 248.96f);
        path.cubicTo(505.77f, 244.21f, 259.89f, -0.48f, 259.89f, -0.48f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // The stroke drawn next is transparent because of the setColor call after the save above.
        c.drawPath(path, fillPaint);
        c.drawPath(path, strokePaint);
        c.restore();
        configurePaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#020202"));
        c.restore();

        // Resets the shared paints, clearing any erase xfermode before the next draw.
        configurePaints();
        c.restore();
    }
}
