package shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.drawing.BaseShape;

/**
 * Placeholder art for the shape slots whose artwork is missing: one solid regular polygon (an oval
 * for 0 sides) filling its box, drawn with the same conventions as the icons: size, then offset,
 * and the flag erases with CLEAR; the outline pass strokes with {@code color} at {@code blurRadius}.
 */
public class PlaceholderShape extends BaseShape {
    private final int sides;
    private final float turn;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PlaceholderShape(int sides, float turn) {
        this.sides = sides;
        this.turn = turn;
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float dx, float dy, boolean clear) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColorFilter(colorFilter);
        if (enabled) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(blurRadius);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
        }
        if (clear) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        float cx = dx + width / 2f, cy = dy + height / 2f;
        float rx = width / 2f, ry = height / 2f;
        path.reset();
        if (sides < 3) {
            path.addOval(dx, dy, dx + width, dy + height, Path.Direction.CW);
        } else {
            for (int i = 0; i < sides; i++) {
                double a = turn + 2 * Math.PI * i / sides;
                float x = cx + (float) (rx * Math.cos(a)), y = cy + (float) (ry * Math.sin(a));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void prepare(Canvas canvas, float width, float height, float dx, float dy, boolean clear) {
        enabled = true;
        draw(canvas, width, height, dx, dy, clear);
        enabled = false;
    }
}
