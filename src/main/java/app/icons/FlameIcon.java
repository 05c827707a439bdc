/*
 * Draws one filled flame-like silhouette from fixed coordinates in a 512 by 506 artwork box,
 * fitted and centred in the given area and nudged down by 4 scaled units. draw computes the scale
 * and translates the canvas, then rebuilds the shared path, scales it through the matrix and
 * paints fill then stroke. applyPaintSettings resets both static paints before and after the
 * shape. The static scale, matrix, paints and path are shared by every instance.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class FlameIcon extends BaseShape {

    /**
     * Set by each draw call from the width and height; code 1 of applyPaintSettings reads it.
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
        // Unboxing makes a null element throw, and values outside 0 to 3 are ignored.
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
        float temp, prefixX = 512, prefixY = 506;
        // The two ratios differ here because the box is not square. For 1024 by 506 the ratios are
        // 2 and 1, so scale is 1.
        scale = ((temp = width / prefixX) < (height / prefixY)) ? temp : height / prefixY;
        applyPaintSettings();
        internalCanvas.save();
        // The extra 4 is in artwork units, so it is scaled. For 512 by 1012 the y shift is
        // (1012 - 506) / 2 + 4 = 257.
        internalCanvas.translate(offsetX + (width - prefixX * scale) / 2, offsetY + (height - prefixY * scale) / 2 + 4 * scale);
        matrix.reset();
        matrix.setScale(scale, scale);
        
        internalCanvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        internalCanvas.scale(1.000f, 1.000f);
        internalCanvas.save();
        // Set after the reset above, so the fill uses this hex colour rather than the default.
        fillPaint.setColor(Color.parseColor("#020202"));
        path.reset();
        // Some end points sit at x 513 and a control point at x -3.6, so the outline reaches
        // slightly past the 512 wide box.
        path.moveTo(55.040f, 51.180f);
        path.cubicTo(55.040f, 51.180f, 98.470f, -8.210f, 140.100f, 1.480f);
        path.cubicTo(172.630f, 12.080f, 180.980f, 60.280f, 183.070f, 63.710f);
        path.cubicTo(195.460f, 87.590f, 232.910f, 99.970f, 272.160f, 105.790f);
        path.cubicTo(311.110f, 110.270f, 510.310f, 101.760f, 513.000f, 101.760f);
        path.cubicTo(513.000f, 104.000f, 513.000f, 506.000f, 513.000f, 506.000f);
        path.lineTo(5.350f, 506.000f);
        path.cubicTo(5.350f, 506.000f, -3.600f, 275.010f, 2.670f, 247.250f);
        path.cubicTo(5.800f, 230.690f, 17.440f, 170.250f, 72.950f, 163.990f);
        path.cubicTo(132.490f, 152.350f, 78.320f, 54.760f, 55.040f, 51.180f);
        path.transform(matrix);
        // Clear mode goes on both paints so the shape removes existing pixels instead of painting
        // over them.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // No enabled check here: the fill and the transparent stroke are both always drawn.
        internalCanvas.drawPath(path, fillPaint);
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        fillPaint.setColor(Color.parseColor("#020202"));
        internalCanvas.restore();
        // Returns the paints to base settings, then pops the translation saved at the start.
        applyPaintSettings();
        internalCanvas.restore();
    }
}
