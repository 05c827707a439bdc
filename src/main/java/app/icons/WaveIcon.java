package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

/**
 * Wave shape filled from path coordinates 511 wide and 204 high. The static fields are shared by
 * all instances.
 */
public class WaveIcon extends BaseShape {
    
    // Static objects for reuse
    public static float scale;
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    
    /**
     * Resetting clears the color filter, so colorFilter is applied again each time. Flag 1 reads
     * the static scale and must run after draw has set it.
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
        float scaleX = width / 511f;
        
        // Calculate scale to fit height
        float scaleY = height / 204f;
        
        // Use smaller scale to maintain aspect ratio
        scale = scaleX < scaleY ? scaleX : scaleY;
        
        // Reset paint to default
        configurePaints();
        
        // Save canvas state before transformations
        canvas.save();
        
        // Center the drawing
        float scaledWidth = 511f * scale;
        float scaledHeight = 204f * scale;
        // Example: width 200 and height 100 give scaleX ≈ 0.391, scaleY ≈ 0.490 and scale 0.391.
        // The 79.8-unit-high result sits about 10 units below y.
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
        
        canvas.scale(1.0f, 1.0f);
    
        // Save canvas state before transformations
            canvas.save();
            
        // Needed because the static path keeps its contours across draws.
        path.reset();
path.moveTo(0f, 82.12f);
path.cubicTo(0f, 82.12f, 48.44f, 95.78f, 123.99f, 76.72f);
path.cubicTo(184.68f, 60.35f, 230.81f, 34.88f, 263.54f, 18.61f);
path.cubicTo(304.62f, -2.06f, 332.08f, -0.02f, 358.03f, 0.11f);
path.cubicTo(391.48f, 1.67f, 427.95f, 12.91f, 449.81f, 21.64f);
path.cubicTo(461.92f, 25.54f, 474.94f, 31.4f, 484.93f, 35.7f);
path.cubicTo(500.69f, 42.47f, 511.51f, 48.26f, 511.51f, 48.26f);
// The right edge drops straight to y 204.2, so everything under the wave curve is filled down to
// that baseline.
path.lineTo(511.51f, 204.2f);
path.cubicTo(511.51f, 204.2f, 87.47f, 204.2f, 0.17f, 204.2f);
path.cubicTo(0.52f, 204.55f, 0f, 82.12f, 0f, 82.12f);
path.transform(matrix);
// The fill keeps the default opaque black after reset. The stroke drawn next has alpha 0.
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
