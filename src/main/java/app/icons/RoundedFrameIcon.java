/*
 * Draws a rounded-square frame with several inner polygons, scaled to fit a given box while
 * keeping its aspect ratio. draw computes a fit scale, centres the artwork, builds one static path
 * scaled by the matrix and paints it inside balanced canvas save/restore pairs. The paints, path,
 * matrix and scale are static, so every instance shares them, and configurePaints reads whatever
 * scale the last draw stored. prepare runs draw with the inherited enabled flag set, which turns
 * the fill into a coloured outline.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class RoundedFrameIcon extends BaseShape {
    
    // Static objects for reuse
    public static float scale;
    /**
     * Holds only the uniform fit scale; it is reset on each draw and applied to the path's
     * coordinates, not to the canvas.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    /**
     * Rebuilt from scratch on every draw; because it is static, two draws must not run at the same
     * time.
     */
    public static final Path path = new Path();
    
    /**
     * Each call starts from fully reset paints, which also drops any clear-mode xfermode set for
     * the previous path. Flags are applied in the order given, and values outside 0 to 4 are
     * ignored.
     */
    public static void configurePaints(Integer... flags) {
        // Reset paints
        fillPaint.reset();
        strokePaint.reset();
        // The filter is read from a static inherited field, since this method is static.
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
            // Flag 2 uses the stored scale, so it must be applied after draw has computed it.
            switch (flag) {
                case 0: // BLACK_FILL
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1: // MITER_JOIN
                        strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2: // MITER_4
                        strokePaint.setStrokeMiter(scale * 4f);
                    break;
                case 3: // BUTT_CAP
                        strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4: // TRANSPARENT_STROKE
                        strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
    
    /**
     * Keeps four nested canvas saves and four restores, so the caller's canvas ends in the state
     * it started in.
     */
    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean isClear) {
        // Calculate scale to fit width
        float scaleX = width / 512f;
        
        // Calculate scale to fit height
        float scaleY = height / 512f;
        
        // Use smaller scale to maintain aspect ratio
        scale = scaleX < scaleY ? scaleX : scaleY;
        
        // Reset paint to default
        configurePaints();
        
        // Save canvas state before transformations
        canvas.save();
        
        // Center the drawing
        float scaledWidth = 512f * scale;
        float scaledHeight = 512f * scale;
        // For width 300 and height 200, scale is min(0.586, 0.391) = 0.391, so scaledWidth is 200
        // and the canvas shifts by x + 50, y + 0.
        canvas.translate(x + (width - scaledWidth) / 2f, y + (height - scaledHeight) / 2f);
        
        // Reset and reuse matrix instead of creating new one
        matrix.reset();
        // The final size is the path's coordinates × scale × 0.84. For a 256-pixel box, scale 0.5
        // turns the 612-unit edge into 306, and the canvas factor brings it to about 257.
        matrix.setScale(scale, scale);
        
        // Save canvas state before drawing
        canvas.save();
        
        // Apply stroke properties once for all strokes
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The stroke stays transparent here, so in fill mode it adds nothing visible.
        strokePaint.setStrokeMiter(scale * 4f);
        
        // Shrink the 612-unit artwork into the 512-unit box
        canvas.scale(0.84f, 0.84f);
    
        // Save canvas state before transformations
            canvas.save();
        
        canvas.save();
// The path's contours are added to one path and filled in a single call with this black paint.
fillPaint.setColor(Color.parseColor("#000000"));
path.reset();
path.moveTo(530.53f, 32.08f);
path.cubicTo(557.77f, 32.08f, 579.92f, 54.23f, 579.92f, 81.47f);
path.lineTo(579.92f, 530.63f);
path.cubicTo(579.92f, 557.81f, 557.76f, 579.92f, 530.53f, 579.92f);
path.lineTo(81.36f, 579.92f);
path.cubicTo(54.19f, 579.92f, 32.07f, 557.81f, 32.07f, 530.63f);
path.lineTo(32.07f, 81.47f);
path.cubicTo(32.07f, 54.23f, 54.19f, 32.08f, 81.36f, 32.08f);
path.lineTo(530.53f, 32.08f);
path.moveTo(530.53f, 0f);
path.lineTo(81.36f, 0f);
path.cubicTo(36.57f, 0f, 0f, 36.57f, 0f, 81.47f);
path.lineTo(0f, 530.63f);
path.cubicTo(0f, 575.54f, 36.57f, 612f, 81.36f, 612f);
path.lineTo(530.53f, 612f);
path.cubicTo(575.43f, 612f, 612f, 575.54f, 612f, 530.64f);
path.lineTo(612f, 81.47f);
path.cubicTo(612f, 36.57f, 575.43f, 0f, 530.53f, 0f);
path.lineTo(530.53f, 0f);
path.moveTo(292.31f, 557.58f);
path.lineTo(292.31f, 487.44f);
path.lineTo(218.06f, 557.58f);
path.lineTo(292.31f, 557.58f);
path.moveTo(431.85f, 557.58f);
path.lineTo(431.85f, 355.48f);
path.lineTo(319.8f, 461.45f);
path.lineTo(319.8f, 557.58f);
path.lineTo(431.85f, 557.58f);
path.moveTo(530.53f, 557.58f);
path.cubicTo(545.45f, 557.58f, 557.58f, 545.5f, 557.58f, 530.64f);
path.lineTo(557.58f, 236.72f);
path.lineTo(459.32f, 329.52f);
path.lineTo(459.32f, 557.58f);
path.lineTo(530.53f, 557.58f);
path.lineTo(530.53f, 557.58f);
path.moveTo(178.1f, 557.58f);
path.lineTo(557.58f, 198.88f);
path.lineTo(557.58f, 81.48f);
path.cubicTo(557.58f, 66.56f, 545.44f, 54.42f, 530.53f, 54.42f);
path.lineTo(469.18f, 54.42f);
path.lineTo(54.42f, 446.48f);
path.lineTo(54.42f, 530.64f);
path.cubicTo(54.42f, 545.49f, 66.5f, 557.57f, 81.36f, 557.57f);
path.lineTo(178.1f, 557.57f);
path.moveTo(319.8f, 157.95f);
path.lineTo(429.19f, 54.42f);
path.lineTo(319.8f, 54.42f);
path.lineTo(319.8f, 157.95f);
path.moveTo(180.16f, 289.99f);
path.lineTo(292.31f, 183.91f);
path.lineTo(292.31f, 54.42f);
path.lineTo(180.16f, 54.42f);
path.lineTo(180.16f, 289.99f);
path.moveTo(54.42f, 408.78f);
path.lineTo(152.68f, 315.84f);
path.lineTo(152.68f, 54.42f);
path.lineTo(81.36f, 54.42f);
path.cubicTo(66.51f, 54.42f, 54.42f, 66.56f, 54.42f, 81.48f);
path.lineTo(54.42f, 408.78f);
path.lineTo(54.42f, 408.78f);
// Bakes the fit scale into the coordinates, so the 0.84 canvas scale applied earlier still affects
// both the geometry and the stroke width.
path.transform(matrix);
if (isClear) {
fillPaint.setXfermode(clearMode);
strokePaint.setXfermode(clearMode);
}
// Outline mode strokes only; otherwise fill first
if (enabled) {
// The stroke width is in canvas units, so after the 0.84 canvas scale a blurRadius of 10 draws
// about 8.4 units wide.
strokePaint.setColor(color);
strokePaint.setStrokeWidth(blurRadius);
} else {
canvas.drawPath(path, fillPaint);
}

// Runs in both modes; only in outline mode does the stroke have a visible colour.
canvas.drawPath(path, strokePaint);
canvas.restore();
        
        // Reset paints and reapply stroke settings
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        
        canvas.restore();
        
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        
        // Empty groups: save/restore and paint reset only
        canvas.save();
        canvas.restore();
        
        // Flag 0 also sets the fill to black, which matches the explicit setColor used after the
        // first group.
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        canvas.save();
        canvas.restore();
        
        configurePaints(4, 3, 1, 2, 0);
        
        // Restore canvas state after transformations
        canvas.restore();
        
        // Reset paint to default
        configurePaints();
        
        // Restore canvas state to original
        canvas.restore();
    }
    
    
    /**
     * Wraps draw so that enabled is true only for this one call and is false again afterwards.
     */
    @Override
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean isClear) {
        enabled = true;
        draw(canvas, width, height, x, y, isClear);
        enabled = false;
    }
    
    
}
