/*
 * Draws one closed, filled blob shape into a box of itemWidth by itemHeight, fitted to a 483 by
 * 512 design grid, centred, with its aspect ratio kept. draw computes the static scale first,
 * because configurePaints reads it for the miter limit. It then builds shapePath in design units,
 * scales it through scaleMatrix and paints it. The paints, path, matrix and scale are static, so
 * every instance shares them.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class BlobIcon2 extends BaseShape {
	public static float scale;
	public final static Matrix scaleMatrix = new Matrix();

	public final static Paint fillPaint = new Paint();
	public final static Paint strokePaint = new Paint();
	
	public final static Path shapePath = new Path();
	
	public static void configurePaints(final Integer... settings) {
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
		
		// Codes are applied in argument order. Codes outside 0 to 3 are ignored, and an empty call
		// leaves only the reset defaults.
		for (final int setting : settings) {
			switch (setting) {
				case 0:
				strokePaint.setStrokeJoin(Paint.Join.MITER);
				break;
				case 1:
				strokePaint.setStrokeMiter(4f * scale);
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
	public void draw(final Canvas canvas, float itemWidth, float itemHeight, float correctionX, float correctionY, final boolean erase) {
		final float sx = itemWidth / 483f;
		final float sy = itemHeight / 512f;
		// The smaller ratio makes the whole grid fit. For a 100 by 200 box, sx is about 0.207 and
		// sy is 0.39, so scale is 0.207 and the shape comes out 100 wide and 106 tall.
		scale = sx < sy ? sx : sy;
		
		configurePaints();
		
		// Reset and align matrix
		canvas.save();
		// This splits the leftover space evenly. In that example the y offset is (200 - 106) / 2 =
		// 47 and the x offset is 0.
		canvas.translate(correctionX + (itemWidth - 483f * scale) / 2f, correctionY + (itemHeight - 512f * scale) / 2f);
		scaleMatrix.reset();
		scaleMatrix.setScale(scale, scale);
		
		// Prepare
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		canvas.translate(0f, 0.18f * scale);
		canvas.scale(1f,1f);
		
		// Path
		canvas.save();
		fillPaint.setColor(Color.parseColor("#010101"));
		shapePath.reset();
		shapePath.moveTo(147.94f, 1.5f);
		shapePath.cubicTo(273.85f, -13.19f, 423.01f, 82.98f, 465.86f, 176.72f);
		shapePath.cubicTo(516.22f, 286.89f, 444.88f, 390.76f, 407.1f, 427.49f);
		shapePath.cubicTo(369.33f, 464.21f, 288.54f, 549.2f, 163.68f, 493.59f);
		shapePath.cubicTo(71.35f, 442.17f, 3.67f, 272.2f, 0f, 201.9f);
		shapePath.cubicTo(4.2f, 157.83f, -7.34f, 37.17f, 147.94f, 1.5f);
		shapePath.transform(scaleMatrix);
		// The xfermode is set after the path is built and before both drawPath calls.
		if (erase) {
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		canvas.drawPath(shapePath, fillPaint);
		
		// Finish
		canvas.drawPath(shapePath, strokePaint);
		canvas.restore();
		// This re-applies the group's stroke settings after its canvas level is popped.
		configurePaints(3, 2, 0, 1);
		fillPaint.setColor(Color.parseColor("#010101"));
		canvas.restore();
		// The final reset keeps the erase xfermode and the group settings from carrying into the
		// next draw on the shared paints.
		configurePaints();
		canvas.restore();
	}
}
