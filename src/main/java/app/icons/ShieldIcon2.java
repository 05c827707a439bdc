/*
 * Draws one filled, rounded shield-like blob from fixed coordinates in a 489 by 512 artwork box,
 * fitted and centred in the given area. draw computes a uniform scale and translates the canvas.
 * It then builds the static path, scales it through the matrix and paints it with a hex fill
 * colour and a transparent stroke. applyPaintSettings resets both paints before and after, and the
 * static fields are shared by every instance and overwritten on each draw.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShieldIcon2 extends BaseShape {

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
        float temp, prefixX = 489, prefixY = 512;
        // For width 489 and height 1024 the ratios are 1 and 2, so scale is 1 and the y shift
        // below is (1024 - 512) / 2 = 256.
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
        // The miter limit follows the scale; at scale 1 it is 4.
        strokePaint.setStrokeMiter(scale * 4);
        internalCanvas.scale(1.000f, 1.000f);
        internalCanvas.save();
        // Must come after the reset at the top of draw, which would otherwise leave the default
        // colour.
        fillPaint.setColor(Color.parseColor("#010101"));
        path.reset();
        // Five curves form one closed loop; a control point at x -6.16 lets the left edge bulge
        // slightly past x 0.
        path.moveTo(146.960f, 50.380f);
        path.cubicTo(334.190f, -22.700f, 382.910f, -6.000f, 439.990f, 35.760f);
        path.cubicTo(497.060f, 77.520f, 510.800f, 204.270f, 448.340f, 321.130f);
        path.cubicTo(383.610f, 442.230f, 314.700f, 551.500f, 172.710f, 498.610f);
        path.cubicTo(30.730f, 445.710f, -6.160f, 307.210f, 0.800f, 246.650f);
        path.cubicTo(5.740f, 203.720f, 27.250f, 113.720f, 146.960f, 50.380f);
        path.transform(matrix);
        // Both paints get the clear mode so the shape erases what lies under it.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        internalCanvas.drawPath(path, fillPaint);
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        fillPaint.setColor(Color.parseColor("#010101"));
        internalCanvas.restore();
        // Applies base settings again, then the outer restore pops the centring translation.
        applyPaintSettings();
        internalCanvas.restore();
    }
}
