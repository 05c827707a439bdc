/*
 * Draws a single filled leaf-like corner shape from fixed coordinates in a 512 by 512 artwork box,
 * fitted and centred in the given area. draw picks the smaller ratio as a uniform scale and
 * translates the canvas to centre the box. It then rebuilds the static path, scales it through the
 * shared matrix and draws it with the fill and a transparent stroke. applyPaintSettings rebuilds
 * the paint state before and after, and all drawing fields are static, so every instance shares
 * them.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class LeafIcon3 extends BaseShape {

    /**
     * Set by draw before applyPaintSettings can read it through code 1.
     */
    public static float scale;
 
    public static final Matrix matrix = new Matrix();
 
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
 
    public static final Path path = new Path();
 
    // Resets both paints; each code then applies one stroke setting (0 join, 1 miter, 2 cap, 3 transparent color)
    public static void applyPaintSettings(Integer... args) {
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
        for (int format: args) {
            switch (format) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
 	                break;
                case 1:
                    strokePaint.setStrokeMiter(scale * 4);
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
    public void draw(Canvas internalCanvas, float width, float height, float offsetX, float offsetY, boolean erase) {
        float temp, prefixX = 512, prefixY = 512;
        // The box is square, so for 300 by 600 the ratios are about 0.586 and 1.172, and scale is
        // about 0.586.
        scale = ((temp = width / prefixX) < (height / prefixY)) ? temp : height / prefixY;
        applyPaintSettings();
        internalCanvas.save();
        internalCanvas.translate(offsetX + (width - prefixX * scale) / 2, offsetY + (height - prefixY * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);
        
        internalCanvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        // Shifts right by 0.13 artwork units, converted to pixels by the scale; at scale 2 that is
        // 0.26 pixels.
        internalCanvas.translate(scale*0.130f, 0.000f);
        internalCanvas.scale(1.000f, 1.000f);
        internalCanvas.save();
        path.reset();
        // The outline runs from the bottom right along a curved lower edge, down straight segments
        // to the left side, then up and along the top edge at y 0 back to the start.
        path.moveTo(512.330f, 448.700f);
        path.cubicTo(512.330f, 448.700f, 499.130f, 456.930f, 479.360f, 469.700f);
        path.cubicTo(448.920f, 486.730f, 387.330f, 516.390f, 338.160f, 512.170f);
        path.cubicTo(310.110f, 483.150f, 241.380f, 395.100f, 241.380f, 395.100f);
        path.lineTo(179.390f, 303.590f);
        path.lineTo(104.600f, 238.640f);
        path.lineTo(0.300f, 176.650f);
        path.cubicTo(0.300f, 176.650f, -2.330f, 149.750f, 8.000f, 112.360f);
        path.cubicTo(18.540f, 71.880f, 39.380f, 29.880f, 64.440f, 1.150f);
        path.lineTo(511.510f, 0.000f);
        path.lineTo(512.330f, 448.700f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // The fill keeps the default colour left by the reset, with the inherited filter applied
        // if one is set.
        internalCanvas.drawPath(path, fillPaint);
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.restore();
        applyPaintSettings();
        // Pops the centring translation, leaving the canvas as it came.
        internalCanvas.restore();
    }
}
