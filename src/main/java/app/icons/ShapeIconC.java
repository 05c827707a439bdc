/*
 * Draws one fixed closed outline from a 508×513 artwork space, scaled uniformly to fit w×h and
 * centred, in the same way as the other icon classes here but with its own extra offsets. draw
 * sets the shared static scale before configurePaints needs it for the miter limit, and all path,
 * matrix and paint state is static and shared across instances.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShapeIconC extends BaseShape {

	public static float scale;
	
	public static final Matrix matrix = new Matrix();
	
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	
	public static final Path path = new Path();

	
	// Resets both paints, then applies each numbered setting in turn
	public static void configurePaints(Integer... which) {
		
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

		for (Integer i : which) switch (i) {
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
	
	@Override
	public void draw(Canvas canvas, float w, float h, float dx, float dy, boolean clear) {
		// For w=h=513, scaleX=513/508≈1.0098 and scaleY=1, so the smaller, scale=1, keeps the
		// whole artwork inside.
		final float scaleX = w / 508, scaleY = h / 513;
		scale = (scaleX < scaleY) ? scaleX : scaleY;
		
		configurePaints();
		canvas.save();
		
		// The −4 and −1 offsets are artwork units, multiplied by scale. In that example,
		// x=(513−508)/2−4=−1.5 and y=−1.
		canvas.translate((w - scale * 508) / 2 + dx - 4 * scale, (h - scale * 513) / 2 + dy - scale);
		
		matrix.reset();
		matrix.setScale(scale, scale);
		
		canvas.save();
	
				
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeJoin(Paint.Join.MITER);strokePaint.setStrokeMiter(4 * scale);strokePaint.setStrokeCap(Paint.Cap.BUTT);
		// Lowers the shape by 0.33 artwork units, converted to pixels because the canvas itself is
		// not scaled.
		canvas.translate((float)0,(float)0.33*scale);
		canvas.scale((float)1,(float)1);
		canvas.save();
		path.reset();
		path.moveTo((float)0,(float)0);
		path.lineTo((float)508.9,(float)0);
		path.cubicTo((float)508.9,(float)0,(float)433.43,(float)102.55,(float)446.98,(float)185.27);
		path.cubicTo((float)403.92,(float)175.6,(float)384.57,(float)306.21,(float)322.17,(float)332.81);
		path.cubicTo((float)255.42,(float)379.25,(float)166.41,(float)448.91,(float)168.34,(float)449.4);
		path.cubicTo((float)128.77,(float)443.95,(float)31.44,(float)475.03,(float)0.97,(float)513.25);
		path.lineTo((float)0,(float)0);
		path.transform(matrix);
		
		// clearMode from BaseShape lasts only for these two draws; the next configurePaints call
		// resets it.
		if (clear) {
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		canvas.drawPath(path,fillPaint);
		canvas.drawPath(path,strokePaint);
		
		
		// Three saves and three restores balance, leaving the canvas as the caller passed it.
		canvas.restore();
		configurePaints(3,2,0,1);
		canvas.restore();
		// Leaves both paints at base settings only, ready for the next draw.
		configurePaints();
		
		canvas.restore();
	}
}
