/*
 * Draws one fixed closed outline from a 497×512 artwork space, scaled uniformly to fit w×h,
 * centred, then shifted left 11 and up 1 artwork units. draw computes scale into a static field,
 * builds the path in artwork units, scales it to pixels with matrix and draws it with a fill paint
 * and a transparent stroke paint. Every field is static, so all instances share and overwrite the
 * same scale, matrix, paints and path.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShapeIconD extends BaseShape {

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
		final float scaleX = w / 497, scaleY = h / 512;
		// Smaller ratio wins: for w=h=512, scaleX=512/497≈1.030 and scaleY=1, so scale=1 and the
		// artwork is 497 pixels wide.
		scale = (scaleX < scaleY) ? scaleX : scaleY;
		
		configurePaints();
		canvas.save();
		
		// The −11 and −1 offsets are artwork units, multiplied by scale. In that example,
		// x=(512−497)/2−11=−3.5 and y=−1.
		canvas.translate((w - scale * 497) / 2 + dx - 11 * scale, (h - scale * 512) / 2 + dy - scale);
		
		matrix.reset();
		matrix.setScale(scale, scale);
		
		canvas.save();
	
				
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeJoin(Paint.Join.MITER);strokePaint.setStrokeMiter(4 * scale);strokePaint.setStrokeCap(Paint.Cap.BUTT);
		// Canvas units are pixels here, since scaling happens in matrix, so the 0.34 artwork-unit
		// shift is multiplied by scale.
		canvas.translate((float)0,(float)0.34*scale);
		canvas.scale((float)1,(float)1);
		canvas.save();
		path.reset();
		path.moveTo((float)0,(float)48.71);
		// The control point at y=−40.45 lies above the top edge of the artwork box, so this curve
		// can bulge above y=0 toward it.
		path.cubicTo((float)0,(float)48.71,(float)232.1,(float)-40.45,(float)307.11,(float)22.85);
		path.cubicTo((float)317.91,(float)34.45,(float)327.48,(float)47.09,(float)327.26,(float)71.73);
		path.cubicTo((float)327.59,(float)78.92,(float)331.34,(float)88.42,(float)336.14,(float)93.5);
		path.cubicTo((float)356.91,(float)114.84,(float)391.78,(float)106.16,(float)407.99,(float)99.67);
		path.cubicTo((float)426.04,(float)92.01,(float)442.01,(float)80.63,(float)453.09,(float)63.06);
		path.cubicTo((float)470.62,(float)64.23,(float)515.77,(float)134.32,(float)489.84,(float)164.53);
		path.cubicTo((float)473.77,(float)181.48,(float)462.58,(float)167.48,(float)434.13,(float)190.32);
		path.cubicTo((float)415.16,(float)208.31,(float)404.66,(float)232.17,(float)399.92,(float)269.47);
		path.cubicTo((float)399.8,(float)299.08,(float)398.47,(float)323.1,(float)399.65,(float)366.42);
		path.cubicTo((float)401.46,(float)414.77,(float)403.78,(float)512.16,(float)403.78,(float)512.16);
		path.lineTo((float)0,(float)512.16);
		path.lineTo((float)0,(float)48.71);
		// Applies the scale only after the whole path is built, so every coordinate above stays in
		// artwork units.
		path.transform(matrix);
		
		if (clear) {
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		canvas.drawPath(path,fillPaint);
		canvas.drawPath(path,strokePaint);
		
		
		// Each restore is followed by configurePaints, which also drops any clear mode set above;
		// three saves match three restores.
		canvas.restore();
		configurePaints(3,2,0,1);
		canvas.restore();
		configurePaints();
		
		canvas.restore();
	}
}
