package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

/**
 * Arch shape with a rounded top-right and bottom-left corner, from path coordinates 375 wide and
 * 511 high. The static fields are shared by all instances.
 */
public class ArchIcon extends BaseShape {
	
	// Static objects for reuse
	public static float scale;
	public static final Matrix matrix = new Matrix();
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	public static final Path path = new Path();
	
	/**
	 * Reset clears the color filter, so colorFilter is applied again. Flag 1 needs scale to be set
	 * by draw first.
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
		float scaleX = width / 375f;
		
		// Calculate scale to fit height
		float scaleY = height / 511f;
		
		// Use smaller scale to maintain aspect ratio
		scale = scaleX < scaleY ? scaleX : scaleY;
		
		// Reset paint to default
		configurePaints();
		
		// Save canvas state before transformations
		canvas.save();
		
		// Center the drawing
		float scaledWidth = 375f * scale;
		float scaledHeight = 511f * scale;
		// Example: width 375 and height 600 give scale 1 and a vertical offset of 44.5.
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
		canvas.translate(0, scale * 0.54f);
		canvas.scale(1.0f, 1.0f);
	
		// Save canvas state before transformations
			canvas.save();
			
		// Needed because the static path persists between draws.
		path.reset();
// The right edge sits at x 375.79, so the shape runs 0.79 units past the 375-unit width basis.
path.moveTo(375.79f, 511f);
path.cubicTo(375.79f, 511f, 375.79f, 147.7f, 375.79f, 107.8f);
path.cubicTo(374.83f, 84.34f, 360.7f, 3.84f, 269.09f, 0f);
path.lineTo(0.01f, 0f);
path.cubicTo(0.01f, 0f, 0.43f, 375.23f, 0.01f, 387.16f);
path.cubicTo(-0.4f, 404.85f, 7.42f, 502.36f, 110.69f, 510.18f);
path.cubicTo(111.51f, 510.59f, 375.79f, 511f, 375.79f, 511f);
path.transform(matrix);
// The fill keeps the default opaque black. The stroke drawn next has alpha 0.
if (isClear) {
    fillPaint.setXfermode(clearMode);
    strokePaint.setXfermode(clearMode);
}
canvas.drawPath(path, fillPaint);
canvas.drawPath(path, strokePaint);
canvas.restore();
		
		// Reset paints and reapply stroke settings
		configurePaints(3, 2, 0, 1);
		
		// Restore canvas state after transformations
		canvas.restore();
		
		// Reset paint to default
		configurePaints();
		
		// Restore canvas state to original
		canvas.restore();
	}
	
}
