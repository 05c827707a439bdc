/*
 * Draws one fixed closed outline, defined in a 415×512 artwork space, scaled uniformly to fit w×h,
 * centred and shifted by dx,dy. draw stores the scale in a static field, builds the path in
 * artwork units and maps it to pixels through matrix, and configurePaints resets the paints
 * between steps. All fields are static, so every instance shares one path, matrix, paint pair and
 * scale, and each draw overwrites them.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShapeIconB extends BaseShape {

	/**
	 * Set by draw before any configurePaints call that uses setting 1, because that setting's
	 * miter limit reads it.
	 */
	public static float scale;
	
	public static final Matrix matrix = new Matrix();
	
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	
	public static final Path path = new Path();

	
	// Resets both paints, then applies each numbered setting in turn
	public static void configurePaints(Integer... which) {
		
		// reset also drops the colour filter and the transfer mode set from clearMode, so the
		// filter is reapplied here and clear mode never outlives one draw.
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
		final float scaleX = w / 415, scaleY = h / 512;
		// The smaller ratio fits both sides and keeps the aspect ratio: for w=h=512, scaleX≈1.234
		// and scaleY=1, so scale=1.
		scale = (scaleX < scaleY) ? scaleX : scaleY;
		
		configurePaints();
		canvas.save();
		
		// Centres the scaled box; for that 512×512 case x=(512−415)/2=48.5 and y=0, before dx and
		// dy are added.
		canvas.translate((w - scale * 415) / 2 + dx, (h - scale * 512) / 2 + dy);
		
		matrix.reset();
		// Scaling the path rather than the canvas leaves canvas units in pixels, which is why the
		// canvas translation below multiplies by scale.
		matrix.setScale(scale, scale);
		
		canvas.save();
	
				
		// Fully transparent stroke with the same settings configurePaints(3,2,0,1) applies, so the
		// stroke itself adds no colour.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeJoin(Paint.Join.MITER);strokePaint.setStrokeMiter(4 * scale);strokePaint.setStrokeCap(Paint.Cap.BUTT);
		canvas.translate((float)0.2*scale,(float)0);
		canvas.scale((float)1,(float)1);
		canvas.save();
		canvas.save();
		path.reset();
		path.moveTo((float)7.73,(float)512.72);
		path.cubicTo((float)7.73,(float)512.72,(float)52.28,(float)505.55,(float)59.96,(float)453.06);
		path.cubicTo((float)60.47,(float)431.56,(float)55.35,(float)407.75,(float)69.44,(float)385.98);
		path.cubicTo((float)111.17,(float)383.42,(float)107.07,(float)355,(float)99.65,(float)344.51);
		path.cubicTo((float)88.89,(float)328.38,(float)84.54,(float)325.05,(float)84.54,(float)325.05);
		path.cubicTo((float)84.54,(float)325.05,(float)136.26,(float)339.9,(float)129.35,(float)277.17);
		path.cubicTo((float)118.85,(float)248.49,(float)159.81,(float)246.7,(float)177.23,(float)247.21);
		path.cubicTo((float)227.15,(float)243.12,(float)213.33,(float)191.4,(float)212.56,(float)188.07);
		path.cubicTo((float)217.17,(float)177.06,(float)172.36,(float)75.93,(float)164.94,(float)57.24);
		path.cubicTo((float)157,(float)43.41,(float)159.3,(float)5.52,(float)167.24,(float)0.4);
		path.cubicTo((float)175.18,(float)0.4,(float)415.59,(float)0.4,(float)415.59,(float)0.4);
		path.cubicTo((float)415.59,(float)0.4,(float)394.86,(float)7.4,(float)378.98,(float)111.52);
		path.cubicTo((float)384.61,(float)136.44,(float)386.41,(float)130.72,(float)383.08,(float)150.43);
		path.cubicTo((float)382.82,(float)171.94,(float)357.9,(float)192.87,(float)349.79,(float)201.13);
		path.cubicTo((float)340.58,(float)210.51,(float)281.94,(float)250.54,(float)273.5,(float)263.86);
		path.cubicTo((float)261.46,(float)285.87,(float)268.12,(float)303.8,(float)292.19,(float)324.02);
		path.cubicTo((float)299.35,(float)330.42,(float)305.5,(float)335.03,(float)305.5,(float)335.03);
		path.cubicTo((float)305.5,(float)335.03,(float)311.64,(float)346.04,(float)304.22,(float)357.56);
		path.cubicTo((float)296.79,(float)369.09,(float)289.37,(float)378.05,(float)287.83,(float)385.73);
		path.cubicTo((float)289.88,(float)392.64,(float)306.52,(float)403.91,(float)303.96,(float)410.05);
		path.cubicTo((float)279.13,(float)426.18,(float)278.87,(float)440.52,(float)288.86,(float)456.39);
		path.cubicTo((float)302.68,(float)477.13,(float)294.75,(float)504.53,(float)284.25,(float)512.72);
		path.cubicTo((float)268.25,(float)512.72,(float)7.73,(float)512.72,(float)7.73,(float)512.72);
		path.transform(matrix);
		

		if (clear) { 
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		
		canvas.drawPath(path,fillPaint);
		canvas.drawPath(path,strokePaint);
		
		
		// Five saves pair with five restores so the canvas returns to the state the caller passed
		// in.
		canvas.restore();
		configurePaints(3,2,0,1);
		canvas.restore();
		configurePaints(3,2,0,1);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(3,2,0,1);
		canvas.restore();
		configurePaints();
		
		canvas.restore();
	}
}
