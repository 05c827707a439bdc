package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

/**
 * Drop shape from path coordinates 513 wide and 441 high. The static fields are shared by all
 * instances.
 */
public class DropIcon extends BaseShape {
	
	// Static objects for reuse
	public static float scale;
	public static final Matrix matrix = new Matrix();
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	public static final Path path = new Path();
	
	/**
	 * colorFilter is applied again because reset clears it. Flag 1 depends on the current static
	 * scale.
	 */
	public static void configurePaints(Integer... flags) {
		// Reset paints
		fillPaint.reset();
		strokePaint.reset();
		
		if (colorFilter != null) {
			fillPaint.setColorFilter(colorFilter);
			strokePaint.setColorFilter(colorFilter);
		}
		
		// Set common properties
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		// Apply flags
		for (int flag : flags) {
			switch (flag) {
				case 0: // MITER_JOIN
						strokePaint.setStrokeJoin(Paint.Join.MITER);
					break;
				case 1: // MITER_4
						strokePaint.setStrokeMiter(scale * 4f);
					break;
				case 2: // BUTT_CAP
						strokePaint.setStrokeCap(Paint.Cap.BUTT);
					break;
				case 3: // TRANSPARENT_STROKE
						strokePaint.setColor(Color.argb(0, 0, 0, 0));
					break;
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas, float width, float height, float x, float y, boolean isClear) {
		// Calculate scale to fit width
		float scaleX = width / 513f;
		
		// Calculate scale to fit height
		float scaleY = height / 441f;
		
		// Use smaller scale to maintain aspect ratio
		scale = scaleX < scaleY ? scaleX : scaleY;
		
		// Reset paint to default
		configurePaints();
		
		// Save canvas state before transformations
		canvas.save();
		
		// Center the drawing
		float scaledWidth = 513f * scale;
		float scaledHeight = 441f * scale;
		// Example: width 513 and height 513 give scale 1 and a vertical offset of 36.
		canvas.translate(x + (width - scaledWidth) / 2f, y + (height - scaledHeight) / 2f);
		
		// Reset and reuse matrix instead of creating new one
		matrix.reset();
		matrix.setScale(scale, scale);
		
		// Save canvas state before drawing
		canvas.save();
		
		// Apply stroke properties once for all strokes
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(scale * 4f);
		
		// Small offset of the artwork's origin
		canvas.translate(scale * 0.15f, 0);
		canvas.scale(1.0f, 1.0f);
	
		// Save canvas state before transformations
			canvas.save();
		
			// Set after configurePaints, so the reset does not clear it.
			fillPaint.setColor(Color.parseColor("#010101"));
			
		// Needed because the static path persists between draws.
		path.reset();
path.moveTo(395.73f, 4.41f);
// The right-hand curve reaches about x = 513 near its middle, matching the width basis.
path.cubicTo(498.96f, 22.84f, 565.33f, 289.53f, 460.87f, 384.16f);
path.cubicTo(356.4f, 478.79f, -1.23f, 454.21f, 0f, 328.85f);
path.cubicTo(1.23f, 203.5f, 138.14f, 102.91f, 179.43f, 74.46f);
path.cubicTo(325.68f, -26.32f, 395.73f, 4.41f, 395.73f, 4.41f);
path.transform(matrix);
if (isClear) {
    fillPaint.setXfermode(clearMode);
    strokePaint.setXfermode(clearMode);
}
canvas.drawPath(path, fillPaint);
canvas.drawPath(path, strokePaint);
canvas.restore();
		
		// Reset paints and reapply stroke settings
		configurePaints(3, 2, 0, 1);
		// configurePaints has just reset the color, so the fill color is set again.
		fillPaint.setColor(Color.parseColor("#010101"));
		
		// Restore canvas state after transformations
		canvas.restore();
		
		// Reset paint to default
		configurePaints();
		
		// Restore canvas state to original
		canvas.restore();
	}
	
}
