/*
 * Draws a filled corner shape into a box of itemWidth by itemHeight, fitted to a 511 by 509 design
 * grid, centred, with its aspect ratio kept. The shape has straight right and bottom edges and a
 * curved inner edge. draw sets the static scale before any configurePaints call that reads it,
 * then builds shapePath in design units, scales it through scaleMatrix and fills it. The paints,
 * path and matrix are static and shared by every instance, so each draw ends by resetting them.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class CornerIcon extends BaseShape {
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
		
		// Codes run in argument order, and any code outside 0 to 3 changes nothing.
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
		final float sx = itemWidth / 511f;
		final float sy = itemHeight / 509f;
		// For a 100 by 100 box, sx is about 0.1957 and sy is 0.1965. Scale is therefore 0.1957,
		// and the shape's height of 509 × 0.1957 ≈ 99.6 leaves a y offset of about 0.2.
		scale = sx < sy ? sx : sy;
		
		configurePaints();
		
		// Reset and align matrix
		canvas.save();
		canvas.translate(correctionX + (itemWidth - 511f * scale) / 2f, correctionY + (itemHeight - 509f * scale) / 2f);
		scaleMatrix.reset();
		scaleMatrix.setScale(scale, scale);
		
		// Prepare
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		// The path is already scaled to pixels by the matrix and not by the canvas, so canvas
		// shifts are given in design units multiplied by scale.
		canvas.translate(0.28f * scale, 0f);
		canvas.scale(1f,1f);
		
		// Path 1
		canvas.save();
		fillPaint.setColor(Color.parseColor("#020202"));
		shapePath.reset();
		shapePath.moveTo(511.45f, 509.03f);
		shapePath.lineTo(511.45f, 0f);
		shapePath.cubicTo(511.45f, 0f, 410.81f, 75.48f, 328.06f, 61.94f);
		shapePath.cubicTo(337.74f, 105f, 207.1f, 124.36f, 180.48f, 186.77f);
		shapePath.cubicTo(134.03f, 253.55f, 64.36f, 342.58f, 63.87f, 340.64f);
		shapePath.cubicTo(70.16f, 379.35f, 39.28f, 473.3f, 0f, 510f);
		// The last segment returns to the starting corner, so the outline is closed for both the
		// fill and the stroke.
		shapePath.lineTo(511.45f, 509.03f);
		shapePath.transform(scaleMatrix);
		// configurePaints at the end of draw resets this xfermode, so a later non-erasing draw
		// does not inherit it.
		if (erase) {
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		canvas.drawPath(shapePath, fillPaint);
		
		// Finish
		canvas.drawPath(shapePath, strokePaint);
		canvas.restore();
		// This restores the group's transparent stroke, butt cap, miter join and miter limit of 4
		// × scale after the level is popped.
		configurePaints(3, 2, 0, 1);
		fillPaint.setColor(Color.parseColor("#020202"));
		canvas.restore();
		configurePaints();
		canvas.restore();
	}
}
