/*
 * Draws a filled band, straight on top and wavy underneath, from fixed coordinates in a 512 by 213
 * artwork box. The band is fitted and centred in the given area and shifted down by 0.05 scaled
 * units. draw computes a uniform scale and translates the canvas, then scales the rebuilt static
 * path through the matrix and paints it with the fill and a transparent stroke. The static fields
 * are shared by every instance, and applyPaintSettings resets both paints before and after.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class WaveIcon3 extends BaseShape {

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
        float temp, prefixX = 512, prefixY = 213;
        // For 1024 by 213 the ratios are 2 and 1, so scale is 1 and the x shift below is (1024 -
        // 512) / 2 = 256.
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
        // Extra shift of 0.05 artwork units times the scale; at scale 4 it is 0.2 pixels.
        internalCanvas.translate(0.000f, scale*0.050f);
        internalCanvas.scale(1.000f, 1.000f);
        internalCanvas.save();
        path.reset();
        // The top edge runs across at y 0 to x 512.4. The right side then drops to 174.44 and the
        // lower edge curves back left to 208.81 before returning to the origin.
        path.moveTo(0.000f, 0.000f);
        path.lineTo(512.400f, 0.000f);
        path.lineTo(512.400f, 174.440f);
        path.cubicTo(512.400f, 174.440f, 385.860f, 108.310f, 297.860f, 133.830f);
        path.cubicTo(229.470f, 153.790f, 198.570f, 191.280f, 87.480f, 209.850f);
        path.cubicTo(34.890f, 217.660f, 0.000f, 208.810f, 0.000f, 208.810f);
        path.lineTo(0.000f, 0.000f);
        path.transform(matrix);
        // Clear mode on both paints makes the shape erase instead of paint.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        internalCanvas.drawPath(path, fillPaint);
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.restore();
        applyPaintSettings();
        // Pops the translation saved at the start, leaving the canvas as it came.
        internalCanvas.restore();
    }
}
