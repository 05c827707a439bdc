/*
 * Draws a two-layer filled icon fitted into a 512-unit square and centred in the given box. Both
 * layers share one static Path, Matrix and pair of Paints. Each layer is built in design units,
 * scaled into the fitted size by the Matrix and then scaled again by the canvas, and drawn with
 * the fill paint and a transparent stroke. applyPaintFlags resets both paints between layers, so
 * per-layer settings such as the erase mode never carry into the next layer. prepare runs the same
 * drawing with enabled set, which skips the fill and shows only a stroke in the inherited color
 * and blurRadius width.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class LayeredPathIcon extends BaseShape {
    /**
     * Fit factor from the last draw call. It is static, so every instance shares it.
     * applyPaintFlags reads it for the miter limit, so draw must set it before applying flags.
     */
    public static float scale;
    // Resets both paints, then applies the fill/stroke settings selected by each flag
    public static void applyPaintFlags(Integer... flags) {
        // reset also drops the xfermode, colour and stroke width left by the previous layer, which
        // is why the erase and enabled settings are applied again for each path.
        fillPaint.reset();
        strokePaint.reset();
        // The shared colorFilter goes onto both paints after every reset, so a tint survives
        // between layers. When it is null, the paints stay unfiltered.
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for(int flag : flags) {
            switch(flag) {
                case 4:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 2:
                    // The miter limit grows with the fit, e.g. 4 * 1.5 = 6 when scale is 1.5.
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
            }
        }
    }
    @Override
    public void prepare(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        enabled = true;
        draw(canvas, width, height, x, y, erase);
        enabled = false;
    }
    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {
        // Fits the design by the shorter side: width 1024 and height 768 give min(2, 1.5) = 1.5.
        scale = Math.min((width) / 512, (height) / 512);
        applyPaintFlags();
        canvas.save();
        // Centres the fitted square and adds the offset. With that box, x gains (1024 - 768) / 2 =
        // 128 and y gains 0.
        canvas.translate(((width) - 512 * scale) / 2 + x, ((height) - 512 * scale) / 2 + y);

        matrix.reset();
        // Path points are scaled by this matrix rather than by the canvas, so scale alone does not
        // widen strokes.
        matrix.setScale(scale, scale);
        canvas.save();
        // The stroke starts transparent, so in a plain draw the stroke pass leaves no visible
        // mark.
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This canvas scaling stacks on the matrix, so a design point lands at its coordinate *
        // scale * 2.62 before centring. With scale 1, (68.88, 98.51) maps to about (180.5, 258.1).
        // Stroke widths are multiplied by 2.62 too.
        canvas.scale(2.62f, 2.62f);

        canvas.save();
        canvas.save();
        // The shared Path keeps its old contents, so each layer starts by clearing it.
        path.reset();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.moveTo(6.17f, 98.51f);
        path.lineTo(68.88f, 98.51f);
        path.lineTo(78.74f, 52.06f);
        path.cubicTo(79.23999999999998f, 49.7f, 81.34f, 48.02f, 83.77f, 48.1f);
        path.cubicTo(86.17999999999999f, 48.16f, 88.2f, 49.94f, 88.56999999999999f, 52.32f);
        path.lineTo(96.79f, 104.66f);
        path.lineTo(101.91f, 88.33f);
        path.cubicTo(102.50999999999999f, 86.42f, 104.17999999999999f, 85.06f, 106.16f, 84.85f);
        path.cubicTo(108.14f, 84.64f, 110.06f, 85.63f, 111.03999999999999f, 87.37f);
        path.lineTo(118.23f, 100.13f);
        path.lineTo(188.58f, 99.59f);
        path.cubicTo(191.39000000000001f, 94.11f, 193.46f, 88.12f, 194.48f, 81.49f);
        path.cubicTo(197.34f, 63.05f, 192.57f, 44.49f, 181.74f, 31.85f);
        path.cubicTo(172.14f, 20.66f, 158.49f, 14.74f, 142.28f, 14.74f);
        path.cubicTo(117.11f, 14.74f, 102.82f, 31.64f, 97.65f, 39.26f);
        path.cubicTo(92.48f, 31.64f, 78.18f, 14.74f, 53.02f, 14.74f);
        path.cubicTo(36.8f, 14.74f, 23.16f, 20.66f, 13.559999999999999f, 31.85f);
        path.cubicTo(2.73f, 44.49f, -2.04f, 63.05f, 0.81f, 81.49f);
        path.cubicTo(1.77f, 87.68f, 3.63f, 93.33f, 6.17f, 98.51f);
        // The transform comes after building, so the literal coordinates stay in design units.
        path.transform(matrix);
        // Erase sets clearMode on both paints for this layer only. The next applyPaintFlags reset
        // removes it, so the second layer sets it again.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // When enabled, the fill is skipped and the stroke is recoloured and widened into the
        // visible outline. Otherwise the fill is drawn and the stroke pass stays transparent.
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else {
            canvas.drawPath(path, fillPaint);
        }
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        // Resets the paints between layers and restores the stroke defaults. The fill colour is
        // set again just below.
        applyPaintFlags(4,3,1,2);

        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        // The second layer is rebuilt and drawn the same way as the first.
        path.reset();
        path.moveTo(115.36f, 110.16f);
        path.cubicTo(113.57f, 110.13f, 111.86f, 109.2f, 110.97f, 107.61f);
        path.lineTo(108.00f, 102.34f);
        path.lineTo(99.93f, 128.05f);
        path.cubicTo(99.27f, 130.15f, 97.33f, 131.55f, 95.16f, 131.55f);
        path.cubicTo(95.04f, 131.55f, 94.91f, 131.55f, 94.79f, 131.54f);
        path.cubicTo(92.47f, 131.37f, 90.58f, 129.62f, 90.22f, 127.33f);
        path.lineTo(82.89f, 80.65f);
        path.lineTo(77.82f, 104.55f);
        path.cubicTo(77.33f, 106.86f, 75.29f, 108.51f, 72.93f, 108.51f);
        path.lineTo(12.25f, 108.51f);
        path.cubicTo(24.14f, 124.72f, 42.53f, 135.64f, 57.25f, 144.37f);
        path.cubicTo(64.46f, 148.64f, 71.28f, 152.68f, 76.01f, 156.55f);
        path.cubicTo(93.51f, 170.82f, 95.11f, 178.02f, 95.17f, 178.32f);
        path.cubicTo(95.32f, 179.57f, 96.38f, 180.56f, 97.64f, 180.56f);
        path.cubicTo(98.94f, 180.56f, 100.01f, 179.62f, 100.13f, 178.33f);
        path.cubicTo(100.14f, 178.26f, 101.5f, 171.06f, 119.28f, 156.55f);
        path.cubicTo(124.02f, 152.68f, 130.84f, 148.64f, 138.05f, 144.37f);
        path.cubicTo(152.42f, 135.84f, 170.29999999999998f, 125.23f, 182.20f, 109.64f);
        path.lineTo(115.36f, 110.16f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else {
            canvas.drawPath(path, fillPaint);
        }
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        // Pops back to the state saved right after the 2.62 scaling.
        canvas.restore();
        applyPaintFlags(4,3,1,2);

        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        canvas.save();
        canvas.restore();
        applyPaintFlags(4,3,1,2,0);
        
        // Undoes the 2.62 scaling, leaving only the centring translation. The last restore returns
        // the caller's canvas, so save and restore calls must stay balanced.
        canvas.restore();
        applyPaintFlags();
        canvas.restore();
    }

    /**
     * Every instance reuses these static objects, and each draw overwrites their contents.
     */
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
}
