/*
 * Draws one closed path fitted into a 512-unit square and centred in the given box. draw computes
 * scale, resets the shared static paints, builds the path in design units, scales it through the
 * Matrix, and paints it with the fill and a transparent stroke. prepare repeats the drawing with
 * enabled set, so only a stroke in the inherited color and blurRadius width shows. Every canvas
 * save is matched by a restore, so the caller's canvas comes back unchanged.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class OutlinePathIcon extends BaseShape {
    /**
     * Fit factor from the last draw, shared by all instances. applyPaintFlags reads it for the
     * miter limit, so it must be set first.
     */
    public static float scale;
    // Resets both paints, then applies the stroke settings selected by each flag
    public static void applyPaintFlags(Integer... flags) {
        // reset discards whatever the previous drawing left on the paints, including stroke colour
        // and width.
        fillPaint.reset();
        strokePaint.reset();
        // The colorFilter is reapplied after each reset so a tint persists; when it is null, no
        // filter is set.
        if (colorFilter != null) {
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
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        enabled = true;
        draw(canvas, width, height, x, y, erase);
        enabled = false;
    }
    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        // Fits by the shorter side: width 256 and height 1024 give min(0.5, 2) = 0.5.
        scale = Math.min((width) / 512, (height) / 512);
        applyPaintFlags();
        canvas.save();
        // With that box, x gains 0 and y gains (1024 - 256) / 2 = 384.
        canvas.translate(((width) - 512 * scale) / 2 + x, ((height) - 512 * scale) / 2 + y);

        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // The canvas is left at unit scale, so points reach the screen only through the matrix. At
        // scale 0.5, the start point (512, 97.21) becomes (256, about 48.6) before the centring
        // offset.
        canvas.scale(1.0f, 1.0f);

        canvas.save();
        canvas.save();
        // The Path is static and shared, so it is cleared before rebuilding.
        path.reset();
        path.moveTo(512, 97.21000000000004f);
        path.cubicTo(493.15999999999997f, 105.55999999999995f, 472.91999999999996f, 111.20999999999998f, 451.67f, 113.75f);
        path.cubicTo(473.35999999999996f, 100.75f, 490.01f, 80.17f, 497.86f, 55.64f);
        path.cubicTo(477.55999999999995f, 67.67000000000002f, 455.08f, 76.42f, 431.15f, 81.13f);
        path.cubicTo(411.99f, 60.70999999999998f, 384.69f, 47.95999999999998f, 354.47999999999996f, 47.95999999999998f);
        path.cubicTo(296.47f, 47.96f, 249.44f, 94.99f, 249.44f, 153.0f);
        path.cubicTo(249.43999999999994f, 161.23f, 250.36999999999995f, 169.25f, 252.15999999999997f, 176.93f);
        path.cubicTo(164.86f, 172.55f, 87.46f, 130.73f, 35.65f, 67.18f);
        path.cubicTo(26.61f, 82.69f, 21.42f, 100.74f, 21.42f, 119.99f);
        path.cubicTo(21.42f, 156.43f, 39.97f, 188.59f, 68.15f, 207.42f);
        path.cubicTo(50.94f, 206.88f, 34.74f, 202.15f, 20.58f, 194.28f);
        path.cubicTo(20.57f, 194.72f, 20.57f, 195.16f, 20.57f, 195.6f);
        path.cubicTo(20.57f, 246.5f, 56.78f, 288.95f, 104.83f, 298.61f);
        path.cubicTo(96.02f, 301.0f, 86.73f, 302.29f, 77.15f, 302.29f);
        path.cubicTo(70.39f, 302.29f, 63.81f, 301.63f, 57.39f, 300.4f);
        path.cubicTo(70.76f, 342.13f, 109.55f, 372.51f, 155.52f, 373.35f);
        path.cubicTo(119.57f, 401.53f, 74.27f, 418.32f, 25.06f, 418.32f);
        path.cubicTo(16.58f, 418.32f, 8.22f, 417.82f, 0, 416.85f);
        path.cubicTo(46.49f, 446.66f, 101.7f, 464.05f, 161.02f, 464.05f);
        path.cubicTo(354.23f, 464.05f, 459.89f, 303.98f, 459.89f, 165.17f);
        path.cubicTo(459.88999999999993f, 160.62f, 459.78999999999996f, 156.08999999999997f, 459.58f, 151.58f);
        path.cubicTo(480.11f, 136.78f, 497.91999999999996f, 118.27999999999997f, 512, 97.21000000000004f);
        path.transform(matrix);
        // When enabled, the stroke takes color and blurRadius width and the fill is skipped.
        // Otherwise the fill is drawn and the stroke stays transparent.
        if(enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else {
            canvas.drawPath(path, fillPaint);
        }
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        // Restores the stroke defaults on freshly reset paints.
        applyPaintFlags(3,2,0,1);
        
        canvas.restore();
        applyPaintFlags(3,2,0,1);

        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(3,2,0,1);

        // These final restores pop back to the caller's canvas. The empty applyPaintFlags leaves
        // the shared paints in their base state.
        canvas.restore();
        applyPaintFlags();
        canvas.restore();
    }

    /**
     * Static drawing objects shared by every instance and overwritten on each draw.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
}
