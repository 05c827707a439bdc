/*
 * Draws one filled outline icon that fits the given bounds and keeps its 512 by 501 design
 * proportions. draw picks a uniform scale, resets the shared paints through configurePaints,
 * builds the outline in design units, maps it to pixels with a scale matrix, then fills and
 * strokes it. The matrix, paints, path and scale are static, so all instances share them.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShapeIcon extends BaseShape {

    public static final Matrix scaleMatrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path shapePath = new Path();
    /**
     * Design-to-pixel factor written by draw; configurePaints reads it for the miter option, so it
     * must be set first.
     */
    public static float scale;

    /**
     * Each option code sets one stroke property and unknown codes are ignored; with no codes only
     * the base setup remains.
     */
    public static void configurePaints(Integer... options){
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

        for (int i : options) {
            switch (i) {
                case 0: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 1: strokePaint.setStrokeMiter(scale * 4); break;
                case 2: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 3: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erase) {

        float fw = width / 512;
        float fh = height / 501;

        // The smaller ratio wins so the whole shape fits; for 1024 by 501 bounds, fw is 2 and fh
        // is 1, so scale is 1.
        scale = fw < fh ? fw : fh;

        configurePaints();

        canvas.save();
        // Center the 512x501 artwork in the bounds, shifted by a fixed offset
        canvas.translate(((width - (512 * scale)) / 2) + x + 5 * scale, ((height - (scale * 501)) / 2) + y - 13 * scale);
        {
            Matrix m = scaleMatrix;
            m.reset();
            m.setScale(scale, scale);
            canvas.save();
            {
                Paint fill = fillPaint;
                Paint stroke = strokePaint;
                // Zero alpha means the stroke pass adds no visible color.
                stroke.setColor(Color.argb(0, 0, 0, 0));
                stroke.setStrokeCap(Paint.Cap.BUTT);
                stroke.setStrokeJoin(Paint.Join.MITER);
                stroke.setStrokeMiter(scale * 4);
                canvas.translate(scale * 0.06f, 0);
				canvas.scale(1,1);
                canvas.save();
                {
                    Path p = shapePath;
                    p.reset();
                    p.moveTo(86.33f,209.26f);
					p.cubicTo(77.27f,135.35f,56.38f,48.53f,1.93f,0.13f);
					p.lineTo(511.98f,0.13f);
					p.lineTo(511.98f,428.96f);
					p.cubicTo(524.52f,419.53f,420.03f,499.26f,298.57f,500.78f);
					p.cubicTo(197.56f,501.28f,123.99f,479.05f,50.34f,431.56f);
					p.cubicTo(74.07f,384.91f,94.13f,300.95f,86.33f,209.26f);
                    p.transform(m);
                    // Clear mode makes both draws wipe pixels under the outline instead of
                    // painting.
                    if (erase) {
                        fill.setXfermode(clearMode);
                        stroke.setXfermode(clearMode);
                    }
                    canvas.drawPath(p, fill);
                    canvas.drawPath(p, stroke);
                }
                canvas.restore();
                // The reset also drops any clear mode set for erasing, so the shared paints do not
                // carry it into later draws.
                configurePaints(3, 2, 0, 1);
            }
            canvas.restore();
            configurePaints();
        }
        canvas.restore();
    }
}
