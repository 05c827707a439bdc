/*
 * Draws a fixed single-shape vector icon, laid out in a 512-unit square, into any rectangle of an
 * Android canvas. draw fits the square by the smaller axis scale, centres it, shrinks it slightly,
 * and fills then strokes one path through the shared static matrix and paints. prepare runs draw
 * with the inherited enabled flag raised, which draws a coloured outline instead of the fill. All
 * instances share the static state, so draw calls must not overlap.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShapeIconTwo
extends BaseShape {

  /**
   * Carries the fit scale from draw into the path coordinates, which are in 512-unit space.
   */
  public static final Matrix    matrix      = new Matrix();
  public static final Paint     fillPaint   = new Paint();
  public static final Paint     strokePaint = new Paint();
  public static final Path      path        = new Path();
  /**
   * Set by draw before configurePaints runs, because case 2 of configurePaints derives the miter
   * limit from it.
   */
  public static float           scale;

  /**
   * Resets both paints to anti-aliased fill and stroke styles with the inherited colour filter, if
   * any, and then applies the codes in order. Unknown codes do nothing, and the reset clears any
   * erase xfermode.
   */
  public static void configurePaints (Integer ... types) {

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
    // 0: fill colour, 1: stroke join, 2: stroke miter, 3: stroke cap, 4: stroke colour
    for (int type : types) {
      switch (type) {
        case 0: fillPaint.setColor(Color.parseColor("#000000"));   break;
        case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
        case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
        case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
        case 2: strokePaint.setStrokeMiter(scale * 4.0f); break;
      }
    }
  }

  @Override
  public void prepare (Canvas canvas, float width, float height,
                       float offsetX, float offsetY, boolean erase) {
    // Raised only for the duration of draw so it outlines the shape; lowered again so plain draw
    // calls fill.
    enabled = true;
    draw(canvas, width, height, offsetX, offsetY, erase);
    enabled = false;
  }

  @Override
  public void draw (Canvas canvas, float width, float height,
                    float offsetX, float offsetY, boolean erase) {

    // Example: a 300 by 150 box gives scaleX 0.586 and scaleY 0.293; 0.293 is kept, so the icon is
    // 150 px square.
    float scaleX = width / 512.0f;
    float scaleY = height / 512.0f;
    scale = (scaleX < scaleY) ? scaleX : scaleY;
    configurePaints();
    canvas.save();
    // Centres that square; in the example the leftover is 150 across and 0 down, so the shift is
    // offsetX + 75 and offsetY.
    canvas.translate(offsetX + (width - (scale * 512.0f)) / 2.0f, offsetY + (height - (scale * 512.0f)) / 2.0f);
    matrix.reset();
    matrix.setScale(scale, scale);
    
    canvas.save();
    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(scale * 4.0f);
    fillPaint.setColor(Color.parseColor("#000000"));
    // Shrinks the drawing by 1% about the translated top-left corner; the restore just before the
    // last configurePaints call undoes it.
    canvas.scale(0.99f, 0.99f);
    // These three saves are each unwound by a restore after the shape, leaving the canvas as it
    // was after the 0.99 scale.
    canvas.save();
    canvas.save();
    canvas.save();
    // One outer contour, then a second contour begun by the later moveTo.
    path.reset();
    path.moveTo(458.8f, 297.04f);
    path.cubicTo(458.8f, 263.05f, 431.24f, 235.48f, 397.24f, 235.48f);
    path.cubicTo(383.38f, 235.48f, 370.64f, 240.12f, 360.35f, 247.84f);
    path.cubicTo(352.83f, 240.35f, 344.43f, 233.8f, 335.41f, 228.11f);
    path.cubicTo(355.84f, 208.0f, 368.54f, 180.05f, 368.54f, 149.12f);
    path.cubicTo(368.54f, 138.83f, 367.03f, 128.91f, 364.41f, 119.45f);
    path.cubicTo(392.87f, 114.67f, 414.57f, 89.99f, 414.57f, 60.18f);
    path.cubicTo(414.57f, 26.95f, 387.63f, 0.0f, 354.39f, 0.0f);
    path.cubicTo(326.31f, 0.0f, 302.8f, 19.25f, 296.15f, 45.25f);
    path.cubicTo(284.15f, 40.8f, 271.22f, 38.25f, 257.68f, 38.25f);
    path.cubicTo(244.87f, 38.25f, 232.62f, 40.54f, 221.19f, 44.52f);
    path.cubicTo(214.29f, 18.9f, 190.95f, 0.0f, 163.14f, 0.0f);
    path.cubicTo(129.91f, 0.0f, 102.96f, 26.94f, 102.96f, 60.18f);
    path.cubicTo(102.96f, 89.27f, 123.6f, 113.53f, 151.03f, 119.13f);
    path.cubicTo(148.36f, 128.68f, 146.82f, 138.7f, 146.82f, 149.11f);
    path.cubicTo(146.82f, 180.51f, 159.93f, 208.81f, 180.92f, 228.97f);
    path.cubicTo(172.34f, 234.53f, 164.33f, 240.88f, 157.15f, 248.08f);
    path.cubicTo(146.81f, 240.2f, 133.94f, 235.47f, 119.93f, 235.47f);
    path.cubicTo(85.93f, 235.47f, 58.36f, 263.03f, 58.36f, 297.03f);
    path.cubicTo(58.36f, 329.56f, 83.62f, 356.13f, 115.59f, 358.37f);
    path.cubicTo(115.97f, 364.78f, 116.66f, 371.11f, 117.86f, 377.27f);
    path.cubicTo(89.29f, 397.86f, 85.11f, 442.5f, 108.88f, 478.2f);
    path.cubicTo(133.11f, 514.6f, 177.14f, 527.86f, 207.21f, 507.84f);
    path.cubicTo(214.55f, 502.95f, 220.35f, 496.51f, 224.62f, 489.08f);
    path.cubicTo(235.61f, 491.78f, 247.04f, 493.37f, 258.87f, 493.37f);
    path.cubicTo(270.76f, 493.37f, 282.23f, 491.77f, 293.28f, 489.05f);
    path.cubicTo(297.55f, 496.5f, 303.35f, 502.94f, 310.71f, 507.84f);
    path.cubicTo(340.78f, 527.86f, 384.81f, 514.6f, 409.04f, 478.2f);
    path.cubicTo(432.86f, 442.43f, 428.62f, 397.68f, 399.91f, 377.15f);
    path.cubicTo(401.09f, 371.02f, 401.78f, 364.72f, 402.16f, 358.35f);
    path.cubicTo(433.86f, 355.82f, 458.8f, 329.36f, 458.8f, 297.04f);
    path.moveTo(268.15f, 414.98f);
    path.lineTo(266.7f, 414.75f);
    path.cubicTo(208.03f, 390.65f, 185.41f, 333.27f, 211.25f, 309.18f);
    path.cubicTo(237.1f, 285.08f, 266.71f, 314.37f, 266.71f, 314.37f);
    path.lineTo(266.92f, 314.37f);
    path.cubicTo(266.92f, 314.37f, 296.53f, 285.08f, 322.38f, 309.18f);
    path.cubicTo(348.21f, 333.27f, 326.83f, 390.88f, 268.15f, 414.98f);
    // Scaling the path rather than the canvas keeps blurRadius from being multiplied by scale.
    path.transform(matrix);
    // Erase mode applies clearMode to both paints, so both draw calls below remove pixels instead
    // of painting.
    if (erase) { fillPaint.setXfermode(this.clearMode); strokePaint.setXfermode(this.clearMode); }
    // When enabled, there is no fill, only a stroke in the inherited colour with blurRadius width.
    // Otherwise the stroke stays fully transparent and only the black fill is seen.
    if (enabled) {
      strokePaint.setColor(color);
      strokePaint.setStrokeWidth(blurRadius);
    } else {
      canvas.drawPath(path, fillPaint);
    }
    canvas.drawPath(path, strokePaint);
    canvas.restore();

    // Each reset puts the paints back to the transparent-stroke setup with a black fill before the
    // next restore.
    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.restore();

    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.restore();

    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));

    // Each save/restore pair leaves the canvas unchanged; the configurePaints calls between them
    // are overwritten by the final configurePaints call.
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

    canvas.save();
    canvas.restore();
    configurePaints(4, 3, 1, 2, 0);

    canvas.restore();
    // Leaves the shared paints in their base state, and the last restore removes the centring
    // translation.
    configurePaints();
    canvas.restore();
  }
}
