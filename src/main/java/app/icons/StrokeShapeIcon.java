/*
 * Draws one fixed outline either as a black fill (subject to any colour filter) or, when
 * BaseShape.enabled is set, as a stroke only, in BaseShape.color with width BaseShape.blurRadius.
 * draw fits a 512×512 artwork box into w×h, then scales the canvas by 1.73 on top of the path's
 * own scaling; prepare wraps draw with enabled set to true and sets it back to false afterwards.
 * All fields here are static and shared by every instance, and enabled lives in BaseShape, so the
 * mode is global while prepare runs.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class StrokeShapeIcon extends BaseShape {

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

		// Numbering differs from the other icon classes here: 0 sets the black fill, and 1–4 set
		// join, miter, cap and transparent stroke; values outside 0–4 are ignored.
		for (Integer i : which) switch (i) {
		case 0: 
			fillPaint.setColor(Color.parseColor("#000000")); 
			break;
		case 1: 
			strokePaint.setStrokeJoin(Paint.Join.MITER); 
			break;
		case 2: 
			strokePaint.setStrokeMiter(4 * scale); 
			break;
		case 3: 
			strokePaint.setStrokeCap(Paint.Cap.BUTT); 
			break;
		case 4: 
			strokePaint.setColor(Color.argb(0, 0, 0, 0)); 
			break;
		}
	}
	
	@Override
	public void draw(Canvas canvas, float w, float h, float dx, float dy, boolean clear) {
		final float scaleX = w / 512, scaleY = h / 512;
		// Square artwork, so scale is min(w,h)/512: w=800, h=512 gives scale=1 and an x centring
		// offset of (800−512)/2=144.
		scale = (scaleX < scaleY) ? scaleX : scaleY;
		
		configurePaints();
		canvas.save();
		
		canvas.translate((w - scale * 512) / 2 + dx, (h - scale * 512) / 2 + dy);
		
		matrix.reset();
		matrix.setScale(scale, scale);
		
		canvas.save();
	
				
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeJoin(Paint.Join.MITER);strokePaint.setStrokeMiter(4 * scale);strokePaint.setStrokeCap(Paint.Cap.BUTT);
		// This canvas scale multiplies both geometry and stroke width; the path reaches y=284.43,
		// which lands at about 492 in a 512-pixel box when scale is 1.
		canvas.scale((float)1.73,(float)1.73);
		canvas.save();
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		path.reset();
		path.moveTo((float)244.5,(float)16.72);
		path.cubicTo((float)234.71,(float)13.59,(float)225.51,(float)12.15,(float)216.94,(float)12.15);
		path.cubicTo((float)190.94,(float)12.15,(float)170.73,(float)25.43,(float)157.17,(float)45.2);
		path.cubicTo((float)174.62,(float)71.74,(float)183.09,(float)90.06,(float)183.48,(float)90.91);
		path.cubicTo((float)185.06,(float)94.36,(float)184.01,(float)98.44,(float)180.96,(float)100.69);
		path.lineTo((float)139.84,(float)130.99);
		path.lineTo((float)176.36,(float)161.97);
		path.cubicTo((float)178.02,(float)163.38,(float)179.04,(float)165.41,(float)179.17,(float)167.58);
		path.cubicTo((float)179.31,(float)169.75,(float)178.55,(float)171.88,(float)177.08,(float)173.49);
		path.lineTo((float)146.28,(float)206.98);
		path.lineTo((float)155.75,(float)231.6);
		path.cubicTo((float)157.34,(float)235.73,(float)155.28,(float)240.36,(float)151.16,(float)241.94);
		path.cubicTo((float)150.22,(float)242.31,(float)149.24,(float)242.48,(float)148.29,(float)242.48);
		path.cubicTo((float)145.07,(float)242.48,(float)142.04,(float)240.53,(float)140.82,(float)237.35);
		path.lineTo((float)129.57,(float)208.09);
		path.cubicTo((float)128.48,(float)205.26,(float)129.09,(float)202.05,(float)131.15,(float)199.81);
		path.lineTo((float)159.66,(float)168.79);
		path.lineTo((float)121.78,(float)136.65);
		path.cubicTo((float)119.92,(float)135.06,(float)118.88,(float)132.72,(float)118.96,(float)130.27);
		path.cubicTo((float)119.05,(float)127.83,(float)120.24,(float)125.56,(float)122.21,(float)124.11);
		path.lineTo((float)166.07,(float)91.78);
		path.cubicTo((float)162.86,(float)85.55,(float)145.35,(float)56.37,(float)145.18,(float)56.11);
		path.cubicTo((float)129.74,(float)32.46,(float)108.06,(float)12.51,(float)77.45,(float)12.51);
		path.cubicTo((float)69.6,(float)12.51,(float)61.17,(float)13.82,(float)52.09,(float)16.72);
		path.cubicTo((float)-2.34,(float)34.13,(float)-59.27,(float)148.75,(float)134.78,(float)279.2);
		path.cubicTo((float)139.15,(float)282.14,(float)143.12,(float)284.43,(float)148.29,(float)284.43);
		path.cubicTo((float)153.46,(float)284.43,(float)158.46,(float)281.43,(float)162.06,(float)279.02);
		path.cubicTo((float)355.79,(float)148.66,(float)298.89,(float)34.13,(float)244.5,(float)16.72);
		path.transform(matrix);
		

		if (clear) { 
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		
		// Outline mode skips the fill and gives the stroke a colour; otherwise the stroke keeps
		// its transparent colour and only the black fill adds colour.
		if (BaseShape.enabled) {
			strokePaint.setColor(BaseShape.color);
			// Because of the 1.73 canvas scale, the visible outline is about 1.73×blurRadius
			// pixels wide.
			strokePaint.setStrokeWidth(BaseShape.blurRadius);
		} else canvas.drawPath(path,fillPaint);
		canvas.drawPath(path,strokePaint);
		
		
		// From here to the end the save/restore pairs enclose no drawing and only rebuild the
		// paints; the 19 saves and 19 restores must stay equal so the canvas returns to the
		// caller's state.
		canvas.restore();
		// Setting 0 is left out of this call, so the black fill is reapplied by hand on the next
		// line; the later calls pass 0 instead.
		configurePaints(4,3,1,2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();
		configurePaints(4,3,1,2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
	
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.save();
		
		
		canvas.restore();
		configurePaints(4,3,1,2,0);
		canvas.restore();
		// Ends with base settings only, so no outline colour or clear mode carries into the next
		// draw.
		configurePaints();
		
		canvas.restore();
	}
	
	
	// Draws only the outline, using the shared outline color and width
	@Override
	public void prepare(Canvas canvas, float w, float h, float dx, float dy, boolean clear) {
		// enabled is static in BaseShape, so anything reading it during this draw also sees
		// outline mode until it is set back below.
		BaseShape.enabled = true;
		draw(canvas, w, h, dx, dy, clear);
		BaseShape.enabled = false;
	}
}
