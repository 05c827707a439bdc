/*
 * Draws one filled path from a design space 225 units wide and 512 tall, fitted and centred in the
 * given box. draw computes scale from both sides, resets the shared static paints, builds the
 * path, scales it through the Matrix, and paints it with fill and a transparent stroke. Both
 * paints switch to clearMode when erase is set. Every save is paired with a restore, so the
 * caller's canvas is left as it was.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ScaledPathIcon extends BaseShape {
    /**
     * Fit factor from the last draw, shared by all instances and read by applyPaintFlags for the
     * miter limit.
     */
    public static float scale;
    // Resets both paints, then applies the stroke settings selected by each flag
    public static void applyPaintFlags(Integer... flags) {
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter != null){
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for(int flag : flags) {
            switch(flag) {
                case 3:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
            }
        }
    }
    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        // Each side is divided by its own design extent: width 450 and height 512 give min(2, 1) =
        // 1.
        scale = Math.min((width) / 225, (height) / 512);
        applyPaintFlags();
        canvas.save();
        // With that box, x gains (450 - 225) / 2 = 112.5 and y gains 0.
        canvas.translate(((width) - 225 * scale) / 2 + x, ((height) - 512 * scale) / 2 + y);

        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // The shift grows with scale, so it is always 0.02 design units after fitting.
        canvas.translate(0.02f * scale, 0.00f);
        canvas.scale(1.0f, 1.0f);

        canvas.save();

        canvas.restore();
        applyPaintFlags(3,2,0,1);

        canvas.save();
        canvas.save();
        // The shared Path is cleared so that no earlier drawing leaks in.
        path.reset();
        path.moveTo(177, 0.4000000000000057f);
        path.cubicTo(177, 0.4000000000000057f, 159.87999999999988f, 29.330000000000041f, 180.21000000000004f, 67.84000000000003f);
        path.cubicTo(197.32000000000005f, 112.05999999999995f, 266.15f, 237.60000000000002f, 190.89999999999998f, 246.50999999999993f);
        path.cubicTo(125.64000000000004f, 248.65000000000003f, 139.01000000000002f, 264.96999999999997f, 140.26f, 286.09999999999997f);
        path.cubicTo(141.15999999999997f, 333.44f, 104.24000000000002f, 326.75f, 94.62f, 324.60999999999996f);
        path.cubicTo(139.55f, 371.69f, 97.83f, 385.59f, 79.64f, 386.67f);
        path.cubicTo(64.30000000000001f, 416.62f, 72.15f, 430.17f, 70.01f, 457.19f);
        path.cubicTo(66.8f, 483.4f, 36.489999999999995f, 524.3199999999999f, -0.6000000000000001f, 509.70000000000005f);
        path.cubicTo(-0.6000000000000001f, 510.77000000000004f, -0.6000000000000001f, 0.44f, -0.6000000000000001f, 0.44f);
        path.lineTo(177, 0.4000000000000057f);
        path.transform(matrix);
        // clearMode stays on both paints only until the applyPaintFlags reset after this path.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // The fill is always drawn here. The stroke keeps its transparent colour and the reset
        // Paint's zero width.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        // The last two restores undo the nudge and the centring, in reverse order of the saves.
        canvas.restore();
        applyPaintFlags();
        canvas.restore();
    }
    /**
     * Static objects reused by every instance; each draw overwrites their contents.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
}
