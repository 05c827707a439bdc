package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

/**
 * Leaf-shaped fill from path coordinates 503 units wide and 512 high. The static fields are shared
 * by all instances.
 */
public class LeafIcon extends BaseShape {
    
    // Static objects for reuse
    public static float scale;
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    
    /**
     * reset drops the color filter, so the base-class colorFilter is applied again after every
     * reset. The flag numbers differ from RoundedFrameIcon's: here flag 3 clears the stroke color.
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
        float scaleX = width / 503f;
        
        // Calculate scale to fit height
        float scaleY = height / 512f;
        
        // Use smaller scale to maintain aspect ratio
        scale = scaleX < scaleY ? scaleX : scaleY;
        
        // Reset paint to default
        configurePaints();
        
        // Save canvas state before transformations
        canvas.save();
        
        // Center the drawing, then nudge it by a fixed offset
        float scaledWidth = 503f * scale;
        float scaledHeight = 512f * scale;
        // Example: width = height = 100 gives scale ≈ 0.195 (height-bound) and a centred x of
        // about x + 0.9. The +9 and −6 are in artwork units and scale with the icon.
        canvas.translate(x + (width - scaledWidth) / 2f + 9 * scale, y + (height - scaledHeight) / 2f - 6 * scale);
        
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
        canvas.translate(0, scale * 0.13f);
        canvas.scale(1.0f, 1.0f);
    
        // Save canvas state before transformations
            canvas.save();
            
        // The path is static, so without this reset the previous draw's contour would be appended.
        path.reset();
path.moveTo(51.3f, 455.93f);
path.cubicTo(51.3f, 455.93f, -31.91f, 393.42f, 14.33f, 350.49f);
path.cubicTo(33.18f, 337.53f, 50.6f, 333.5f, 57.57f, 331.38f);
path.cubicTo(109.17f, 307.93f, 88.85f, 243.43f, 88.56f, 202.05f);
path.cubicTo(87.6f, 162.65f, 62.64f, 17.67f, 50.27f, 0f);
path.cubicTo(50.86f, 0f, 503.25f, 0f, 503.25f, 0f);
path.lineTo(503.25f, 506f);
path.cubicTo(503.25f, 506f, 329.18f, 516.01f, 262.91f, 510.12f);
path.cubicTo(235.23f, 502.47f, 183.83f, 498.34f, 172.79f, 457.69f);
path.cubicTo(154.23f, 388.33f, 111.23f, 404.68f, 92.68f, 417.05f);
path.cubicTo(69.85f, 431.19f, 51.3f, 455.93f, 51.3f, 455.93f);
path.transform(matrix);
// No fill color is set, so the fill uses the reset default, opaque black, passed through
// colorFilter when present.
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
