/*
 * Draws a figure made of one outer outline and three small closed contours, fitted and centred in
 * a box of itemWidth by itemHeight on a 512 by 512 grid. The path is written in units of roughly 0
 * to 88 and enlarged by 5.83 in addition to scale. draw either fills the shape or, when enabled is
 * set, strokes only its outline with color and blurRadius. prepare sets enabled around one draw
 * call to get the stroke-only form. The static paints, path, matrix and scale are shared by every
 * instance, and draw leaves the paints reset.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class PersonIcon2 extends BaseShape {
	public static float scale;
	public final static Matrix scaleMatrix = new Matrix();

	public final static Paint fillPaint = new Paint();
	public final static Paint strokePaint = new Paint();
	
	public final static Path shapePath = new Path();
	
	/**
	 * Resets both paints, which drops any xfermode, stroke color or width set during draw, then
	 * applies the codes in order. Code 0 sets a black fill, and unknown codes do nothing. The reset
	 * drops the colour filter, so colorFilter is applied again.
	 */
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
		
		// Callers pass codes in the order 4, 3, 1, 2, giving a transparent stroke, butt cap, miter
		// join and a 4 × scale miter limit. Adding 0 also sets the black fill.
		for (final int setting : settings) {
			switch (setting) {
				case 0:
				fillPaint.setColor(Color.parseColor("#000000"));
				break;
				case 1:
				strokePaint.setStrokeJoin(Paint.Join.MITER);
				break;
				case 2:
				// This reads the static scale. It must therefore run after draw has set scale for
				// the current size, or it uses the previous draw's size.
				strokePaint.setStrokeMiter(4f * scale);
				break;
				case 3:
				strokePaint.setStrokeCap(Paint.Cap.BUTT);
				break;
				case 4:
				strokePaint.setColor(Color.argb(0, 0, 0, 0));
				break;
			}
		}
	}
	
	@Override
	public void draw(final Canvas canvas, float itemWidth, float itemHeight, float correctionX, float correctionY, final boolean erase) {
		final float sx = itemWidth / 512f;
		final float sy = itemHeight / 512f;
		// The grid is square, so only the shorter side matters. For a 300 by 200 box, scale is 200
		// / 512 ≈ 0.391 and the x offset is (300 - 200) / 2 = 50.
		scale = sx < sy ? sx : sy;
		
		configurePaints();
		
		// Reset and align matrix
		canvas.save();
		canvas.translate(correctionX + (itemWidth - 512f * scale) / 2f, correctionY + (itemHeight - 512f * scale) / 2f);
		scaleMatrix.reset();
		// The extra 5.83 factor maps path units onto the grid. The bottom edge at y 87.89 becomes
		// about 512.4 scaled units, and the rightmost x of 82.28 becomes about 479.7, so the shape
		// fills the grid height.
		scaleMatrix.setScale(5.83f * scale, 5.83f * scale);
		
		// Prepare
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		
		// Path 1
		canvas.save();
		canvas.save();
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		shapePath.reset();
		shapePath.moveTo(82.28f, 50.22f);
		shapePath.cubicTo(82.26f, 49.42f, 81.9f, 48.61f, 81.66f, 47.85f);
		shapePath.cubicTo(81.39f, 46.98f, 81.12f, 46.12f, 80.77f, 45.27f);
		shapePath.cubicTo(80.09f, 43.65f, 79.46f, 42f, 78.84f, 40.36f);
		shapePath.cubicTo(78.33f, 38.99f, 77.32f, 36.81f, 78f, 35.4f);
		shapePath.cubicTo(78.37f, 34.63f, 78.71f, 34.03f, 78.53f, 33.17f);
		shapePath.cubicTo(78.36f, 32.34f, 78.17f, 31.52f, 77.95f, 30.7f);
		shapePath.cubicTo(77.36f, 28.45f, 76.6f, 26.25f, 75.78f, 24.08f);
		shapePath.cubicTo(75.56f, 23.48f, 73.2f, 18.28f, 73.2f, 18.28f);
		shapePath.lineTo(75.17f, 17.09f);
		shapePath.cubicTo(75.17f, 17.09f, 74.57f, 16.08f, 74.45f, 15.89f);
		shapePath.cubicTo(73.91f, 14.95f, 73.21f, 14.05f, 72.57f, 13.18f);
		shapePath.cubicTo(71.25f, 11.38f, 69.72f, 9.81f, 68.06f, 8.32f);
		shapePath.cubicTo(68.68f, 8.09f, 69.3f, 7.85f, 69.91f, 7.62f);
		shapePath.cubicTo(68.3f, 6.54f, 66.73f, 5.42f, 64.97f, 4.57f);
		shapePath.cubicTo(56.72f, 0.6f, 47.58f, -0.75f, 38.51f, 0.39f);
		shapePath.cubicTo(30.1f, 1.46f, 21.07f, 4.3f, 14.89f, 10.7f);
		shapePath.cubicTo(8.71f, 17.22f, 4.86f, 26.16f, 5.74f, 35.28f);
		shapePath.cubicTo(5.97f, 37.64f, 6.08f, 39.99f, 6.88f, 42.23f);
		shapePath.cubicTo(11.39f, 54.94f, 19.78f, 62.72f, 21.68f, 66.08f);
		shapePath.cubicTo(23.59f, 69.43f, 24.75f, 73.24f, 25.22f, 77.08f);
		shapePath.cubicTo(25.41f, 78.64f, 25.38f, 80.22f, 25.4f, 81.8f);
		shapePath.cubicTo(25.41f, 82.3f, 25.38f, 86.11f, 25.4f, 87.89f);
		shapePath.lineTo(63.91f, 87.89f);
		shapePath.lineTo(63.94f, 85.2f);
		shapePath.cubicTo(64.02f, 82.94f, 63.96f, 80.65f, 64.19f, 78.41f);
		shapePath.cubicTo(64.3f, 77.28f, 64.23f, 75.95f, 64.8f, 74.93f);
		shapePath.cubicTo(65.36f, 73.91f, 66.39f, 73.59f, 67.49f, 73.43f);
		shapePath.cubicTo(69.57f, 73.14f, 74.58f, 74.45f, 76.66f, 73.3f);
		shapePath.cubicTo(78.37f, 72.35f, 78.67f, 70.94f, 78.32f, 69.13f);
		shapePath.cubicTo(78.15f, 68.25f, 78.17f, 67.55f, 78.59f, 66.76f);
		shapePath.cubicTo(78.93f, 66.11f, 79.4f, 65.58f, 79.7f, 64.9f);
		shapePath.cubicTo(80.36f, 63.44f, 78.77f, 61.92f, 77.75f, 61.2f);
		shapePath.cubicTo(78.66f, 60.73f, 79.88f, 60.1f, 80.11f, 58.99f);
		shapePath.cubicTo(80.24f, 58.36f, 79.91f, 57.71f, 79.72f, 57.11f);
		shapePath.cubicTo(79.54f, 56.53f, 79.42f, 55.94f, 79.3f, 55.34f);
		shapePath.cubicTo(79.18f, 54.82f, 78.98f, 52.87f, 79.1f, 52.71f);
		shapePath.cubicTo(79.21f, 52.54f, 82.02f, 51.97f, 82.28f, 50.22f);
		// This starts the first of three inner contours, each of which ends on its own start
		// point. The path's fill type is never set here, so the Path default decides how the
		// contours combine with the outline when filled.
		shapePath.moveTo(42.83f, 46.22f);
		shapePath.cubicTo(42.65f, 46.44f, 42.42f, 46.58f, 42.16f, 46.63f);
		shapePath.cubicTo(41.91f, 46.67f, 41.64f, 46.64f, 41.4f, 46.5f);
		shapePath.cubicTo(40.88f, 46.2f, 28.56f, 39.09f, 26.52f, 33.56f);
		shapePath.cubicTo(25.68f, 31.3f, 25.66f, 29.34f, 26.44f, 27.76f);
		shapePath.cubicTo(27.24f, 26.16f, 28.77f, 25.03f, 31.13f, 24.3f);
		shapePath.cubicTo(31.32f, 24.24f, 31.52f, 24.2f, 31.73f, 24.16f);
		shapePath.cubicTo(33.81f, 23.75f, 36.37f, 24.3f, 38.12f, 25.95f);
		shapePath.cubicTo(39.13f, 23.78f, 41.3f, 22.31f, 43.38f, 21.9f);
		shapePath.cubicTo(43.58f, 21.86f, 43.79f, 21.83f, 43.99f, 21.82f);
		shapePath.cubicTo(46.45f, 21.61f, 48.29f, 22.08f, 49.63f, 23.28f);
		shapePath.cubicTo(50.95f, 24.45f, 51.65f, 26.28f, 51.72f, 28.7f);
		shapePath.cubicTo(51.89f, 34.57f, 43.19f, 45.75f, 42.83f, 46.22f);
		shapePath.moveTo(55.39f, 12.94f);
		shapePath.cubicTo(55.03f, 15.14f, 50.99f, 18.66f, 50.82f, 18.81f);
		shapePath.cubicTo(50.74f, 18.88f, 50.65f, 18.91f, 50.55f, 18.91f);
		shapePath.cubicTo(50.45f, 18.91f, 50.35f, 18.88f, 50.27f, 18.81f);
		shapePath.cubicTo(50.1f, 18.66f, 46.03f, 15.14f, 45.67f, 12.94f);
		shapePath.cubicTo(45.53f, 12.03f, 45.66f, 11.31f, 46.06f, 10.77f);
		shapePath.cubicTo(46.48f, 10.23f, 47.13f, 9.92f, 48.05f, 9.83f);
		shapePath.cubicTo(48.13f, 9.82f, 48.21f, 9.81f, 48.29f, 9.81f);
		shapePath.cubicTo(49.09f, 9.81f, 50f, 10.21f, 50.53f, 10.94f);
		shapePath.cubicTo(51.07f, 10.21f, 51.97f, 9.81f, 52.78f, 9.81f);
		shapePath.cubicTo(52.86f, 9.81f, 52.94f, 9.82f, 53.01f, 9.83f);
		shapePath.cubicTo(53.94f, 9.92f, 54.59f, 10.23f, 55f, 10.77f);
		shapePath.cubicTo(55.41f, 11.31f, 55.53f, 12.03f, 55.39f, 12.94f);
		shapePath.moveTo(61.69f, 21.02f);
		shapePath.cubicTo(60.9f, 22.21f, 57.63f, 23.18f, 57.49f, 23.22f);
		shapePath.cubicTo(57.43f, 23.24f, 57.36f, 23.23f, 57.31f, 23.21f);
		shapePath.cubicTo(57.25f, 23.18f, 57.2f, 23.14f, 57.17f, 23.07f);
		shapePath.cubicTo(57.11f, 22.94f, 55.69f, 19.82f, 56.06f, 18.46f);
		shapePath.cubicTo(56.21f, 17.9f, 56.48f, 17.51f, 56.86f, 17.3f);
		shapePath.cubicTo(57.24f, 17.1f, 57.69f, 17.1f, 58.26f, 17.29f);
		shapePath.cubicTo(58.3f, 17.3f, 58.35f, 17.32f, 58.4f, 17.34f);
		shapePath.cubicTo(58.87f, 17.56f, 59.29f, 18.02f, 59.4f, 18.59f);
		shapePath.cubicTo(59.91f, 18.3f, 60.54f, 18.31f, 61f, 18.52f);
		shapePath.cubicTo(61.05f, 18.55f, 61.09f, 18.57f, 61.13f, 18.6f);
		shapePath.cubicTo(61.65f, 18.9f, 61.94f, 19.25f, 62.04f, 19.67f);
		shapePath.cubicTo(62.14f, 20.08f, 62.01f, 20.54f, 61.69f, 21.02f);
		shapePath.transform(scaleMatrix);
		if (erase) {
			fillPaint.setXfermode(clearMode);
			strokePaint.setXfermode(clearMode);
		}
		// When enabled is set, as during prepare, the fill is skipped and only the outline is
		// stroked, with the colour in color and width blurRadius. Otherwise the fill is drawn, and
		// the stroke below keeps the transparent colour and zero width left by the reset.
		if (enabled) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(blurRadius);
		} else {
			canvas.drawPath(shapePath, fillPaint);
		}
		
		// Finish
		canvas.drawPath(shapePath, strokePaint);
		canvas.restore();
		// After each pop, the group's stroke settings and the black fill are applied again, so the
		// paint state matches the enclosing level.
		configurePaints(4,3,1,2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();
		configurePaints(4,3,1,2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();
		configurePaints(4,3,1,2);
		fillPaint.setColor(Color.parseColor("#000000"));
		
		// Empty groups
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

		// Finish
		canvas.restore();
		// The final reset clears the erase xfermode, the stroke colour and the blurRadius width
		// from the shared paints.
		configurePaints();
		canvas.restore();
	}

	/**
	 * Produces the stroke-only form by setting enabled for the length of one draw call and
	 * clearing it afterwards. draw reads enabled, so its value outside prepare decides which form
	 * a direct draw call produces.
	 */
	@Override
	public void prepare(Canvas canvas, float itemWidth, float itemHeight, float correctionX, float correctionY, boolean erase) {
		enabled = true;
		draw(canvas, itemWidth, itemHeight, correctionX, correctionY, erase);
		enabled = false;
	}
}
