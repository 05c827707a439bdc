/*
 * Draws a filled flag-like shape into a box of itemWidth by itemHeight, fitted to a 351 by 512
 * design grid, centred, with its aspect ratio kept. The path's own coordinates start far from the
 * origin, so two canvas shifts bring it onto the grid before drawing. draw sets the static scale
 * before configurePaints needs it, then scales the path through scaleMatrix. The static paints,
 * path and matrix are shared by every instance and are reset when draw ends.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class FlagIcon extends BaseShape {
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
		final float sx = itemWidth / 351f;
		final float sy = itemHeight / 512f;
		// For a 200 by 200 box, sx is 0.57 and sy is 0.39, so scale is 0.39. The shape comes out
		// 351 × 0.39 ≈ 137 wide, which leaves an x offset of about (200 - 137) / 2 ≈ 31.4.
		scale = sx < sy ? sx : sy;
		
		configurePaints();
		
		// Reset and align matrix
		canvas.save();
		canvas.translate(correctionX + (itemWidth - 351f * scale) / 2f, correctionY + (itemHeight - 512f * scale) / 2f);
		scaleMatrix.reset();
		scaleMatrix.setScale(scale, scale);
		
		// Prepare
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		canvas.translate(0f, 0.67f * scale);
		canvas.scale(1f,1f);
		// The path spans x from 153.84 to 505.75 and y from -6.84 to 505.16. This shift moves its
		// left edge to x 0, and together with the 0.67 shift above it moves its top to about
		// -0.33. Both amounts are multiplied by scale because the matrix, not the canvas, scales
		// the path.
		canvas.translate(-153.84f * scale, 5.84f * scale);
		
		// Path
		canvas.save();
		// No fill colour is set here, so the fill keeps the colour a reset Paint has, which is
		// opaque black.
		shapePath.reset();
		shapePath.moveTo(251.51f, 144.89f);
		shapePath.cubicTo(251.51f, 144.89f, 231.11f, 24.6f, 350.86f, -6.84f);
		shapePath.cubicTo(381.5f, -6.84f, 505.75f, -6.84f, 505.75f, -6.84f);
		shapePath.lineTo(505.75f, 505.16f);
		shapePath.lineTo(153.84f, 505.16f);
		shapePath.cubicTo(230.1f, 482.07f, 244.15f, 438.58f, 246.16f, 403.8f);
		shapePath.cubicTo(248.03f, 371.49f, 369.25f, 281.91f, 381.97f, 262.97f);
		shapePath.cubicTo(425.5f, 221.91f, 430.81f, 106.09f, 331.12f, 93.37f);
		shapePath.cubicTo(281.62f, 89.36f, 251.51f, 144.89f, 251.51f, 144.89f);
		shapePath.transform(scaleMatrix);
		if (erase) {
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		canvas.drawPath(shapePath, fillPaint);
		
		// Finish
		canvas.drawPath(shapePath, strokePaint);
		canvas.restore();
		// This re-applies the group's stroke settings once its canvas level is popped.
		configurePaints(3, 2, 0, 1);
		canvas.restore();
		configurePaints();
		canvas.restore();
	}
}
