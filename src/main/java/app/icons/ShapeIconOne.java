/*
 * Draws a fixed two-shape vector icon, laid out in a 512-unit square, into any rectangle of an
 * Android canvas. draw uses the smaller of the two axis scales so the square fits, centres it, and
 * bakes that scale into each path through the shared matrix. It then fills and strokes each path
 * with the shared paints. prepare wraps draw with the inherited enabled flag raised, which swaps
 * the fill for a coloured outline. matrix, paints, path and scale are static, so all instances
 * share them, and overlapping draw calls would overwrite each other's state.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class ShapeIconOne
extends BaseShape {

  /**
   * Holds the uniform fit scale set in draw; each path is built in 512-unit coordinates and then
   * transformed by it.
   */
  public static final Matrix    matrix      = new Matrix();
  public static final Paint     fillPaint   = new Paint();
  public static final Paint     strokePaint = new Paint();
  /**
   * One reusable path, reset before each shape, so a shape must be fully drawn before the next one
   * is built.
   */
  public static final Path      path        = new Path();
  /**
   * Last fit factor computed by draw; configurePaints reads it for the miter limit, so draw
   * assigns it before the first configurePaints call.
   */
  public static float           scale;

  /**
   * Restores both paints to a base state: anti-aliased, fill and stroke styles, plus the inherited
   * colour filter when one is set. It then applies each requested code in argument order. Codes
   * outside 0 to 4 are ignored, repeated codes just reapply, and a null element fails when unboxed
   * to int. Paint.reset also drops any xfermode, so erase mode has to be set again after every
   * call.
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
        // The miter limit follows the icon size, for example scale 0.5 gives a limit of 2.
        case 2: strokePaint.setStrokeMiter(scale * 4.0f); break;
      }
    }
  }

  @Override
  public void prepare (Canvas canvas, float width, float height,
                       float offsetX, float offsetY, boolean erase) {
    // draw reads this flag to choose the outline over the fill; it is cleared afterwards so plain
    // draw calls fill again.
    enabled = true;
    draw(canvas, width, height, offsetX, offsetY, erase);
    enabled = false;
  }

  @Override
  public void draw (Canvas canvas, float width, float height,
                    float offsetX, float offsetY, boolean erase) {

    // Example: width 100 and height 200 give scaleX 0.195 and scaleY 0.391; the smaller, 0.195, is
    // kept so 512 units span 100 px.
    float scaleX = width / 512.0f;
    float scaleY = height / 512.0f;
    scale = (scaleX < scaleY) ? scaleX : scaleY;
    configurePaints();
    canvas.save();
    // Centres the scaled square in the leftover space; in the example the leftover is 0 across and
    // 100 down, so the shift is offsetX and offsetY + 50.
    canvas.translate(offsetX + (width - (scale * 512.0f)) / 2.0f, offsetY + (height - (scale * 512.0f)) / 2.0f);
    matrix.reset();
    matrix.setScale(scale, scale);
    
    // Paired with the restore just before the last configurePaints call, which undoes the 1.08
    // enlargement.
    canvas.save();
    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(scale * 4.0f);
    // Enlarges everything by 8% about the translated top-left corner, so in the 100 px example the
    // icon spans about 108 px and can spill past the box. Stroke widths grow by the same factor.
    canvas.scale(1.08f, 1.08f);
    // Each of these four saves is unwound by one restore after a shape group, so every group
    // starts from the same canvas state.
    canvas.save();
    canvas.save();
    canvas.save();
    canvas.save();
    fillPaint.setColor(Color.parseColor("#000000"));
    // First shape: an outer contour, then a second contour begun by the later moveTo.
    path.reset();
    path.moveTo(441.53f, 147.98f);
    path.cubicTo(433.48f, 108.49f, 438.61f, 25.75f, 301.82f, 3.94f);
    path.cubicTo(165.06f, -17.91f, 41.84f, 51.5f, 72.8f, 203.16f);
    path.cubicTo(72.8f, 230.82f, 18.09f, 273.71f, 31.26f, 288.22f);
    path.cubicTo(44.44f, 302.75f, 66.83f, 303.31f, 66.83f, 303.31f);
    path.cubicTo(66.83f, 303.31f, 52.28f, 330.92f, 58.8f, 338.56f);
    path.cubicTo(65.39f, 346.21f, 83.54f, 342.94f, 83.54f, 342.94f);
    path.cubicTo(83.54f, 342.94f, 66.67f, 355.13f, 66.67f, 364.57f);
    path.cubicTo(66.67f, 374.0f, 95.2f, 386.59f, 95.2f, 386.59f);
    path.cubicTo(95.2f, 386.59f, 89.97f, 438.92f, 132.82f, 435.3f);
    path.cubicTo(175.71f, 431.65f, 182.88f, 419.57f, 182.88f, 419.57f);
    path.lineTo(195.6f, 472.45f);
    path.lineTo(361.47f, 472.45f);
    path.lineTo(355.66f, 357.48f);
    path.cubicTo(355.66f, 357.48f, 457.52f, 246.9f, 441.53f, 147.98f);
    path.moveTo(322.93f, 241.73f);
    path.cubicTo(319.65f, 247.29f, 318.1f, 293.04f, 317.1f, 299.16f);
    path.cubicTo(316.1f, 305.27f, 300.7f, 306.6f, 296.29f, 295.83f);
    path.cubicTo(292.97f, 287.72f, 282.86f, 242.31f, 278.06f, 220.34f);
    path.cubicTo(260.19f, 217.11f, 246.57f, 200.54f, 246.57f, 180.56f);
    path.cubicTo(246.57f, 177.49f, 246.9f, 174.5f, 247.51f, 171.62f);
    path.cubicTo(246.24f, 171.75f, 244.96f, 171.82f, 243.65f, 171.82f);
    path.cubicTo(232.63f, 171.82f, 222.71f, 166.8f, 215.79f, 158.79f);
    path.cubicTo(209.9f, 162.82f, 202.9f, 165.17f, 195.38f, 165.17f);
    path.cubicTo(178.98f, 165.17f, 165.01f, 154.05f, 159.75f, 138.49f);
    path.cubicTo(159.55f, 138.49f, 159.36f, 138.49f, 159.15f, 138.48f);
    path.cubicTo(138.27f, 137.39f, 122.28f, 118.45f, 123.44f, 96.19f);
    path.cubicTo(123.59f, 93.5f, 123.98f, 90.88f, 124.58f, 88.36f);
    path.cubicTo(126.28f, 68.58f, 152.86f, 46.71f, 189.26f, 36.76f);
    path.cubicTo(219.82f, 28.41f, 248.68f, 30.81f, 263.99f, 41.36f);
    path.cubicTo(269.13f, 38.57f, 274.94f, 37.0f, 281.1f, 37.0f);
    path.cubicTo(298.53f, 37.0f, 313.2f, 49.54f, 317.61f, 66.62f);
    path.cubicTo(319.54f, 66.3f, 321.53f, 66.13f, 323.55f, 66.13f);
    path.cubicTo(341.06f, 66.13f, 355.78f, 78.79f, 360.11f, 95.99f);
    path.cubicTo(380.17f, 101.28f, 395.45f, 119.49f, 397.73f, 141.85f);
    path.cubicTo(406.67f, 151.48f, 412.19f, 164.71f, 412.19f, 179.31f);
    path.cubicTo(412.19f, 205.18f, 394.89f, 226.73f, 371.96f, 231.56f);
    path.lineTo(371.85f, 232.18f);
    path.cubicTo(371.86f, 232.18f, 326.2f, 236.17f, 322.93f, 241.73f);
    // Scaling the path itself rather than the canvas keeps the stroke width from being multiplied
    // by scale, though the 1.08 canvas factor still applies to it.
    path.transform(matrix);
    // clearMode on both paints makes drawing remove pixels; it stays in effect until the next
    // configurePaints call.
    if (erase) { fillPaint.setXfermode(this.clearMode); strokePaint.setXfermode(this.clearMode); }
    // When enabled, the fill is skipped and the stroke takes the inherited colour with blurRadius
    // as its width. Otherwise the stroke keeps the fully transparent colour set above, so only the
    // black fill shows.
    if (enabled) {
      strokePaint.setColor(color);
      strokePaint.setStrokeWidth(blurRadius);
    } else {
      canvas.drawPath(path, fillPaint);
    }
    canvas.drawPath(path, strokePaint);
    canvas.restore();

    // Resets the paints for the second shape: transparent stroke, butt cap, miter join and limit.
    // The fill colour is set on the next line.
    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.save();
    path.reset();
    path.moveTo(315.54f, 95.69f);
    path.cubicTo(314.83f, 95.61f, 314.08f, 95.57f, 313.31f, 95.57f);
    path.cubicTo(305.55f, 95.57f, 297.82f, 99.21f, 293.0f, 105.0f);
    path.cubicTo(288.19f, 99.21f, 280.46f, 95.57f, 272.7f, 95.57f);
    path.cubicTo(271.93f, 95.57f, 271.19f, 95.61f, 270.47f, 95.69f);
    path.cubicTo(261.73f, 96.63f, 255.58f, 99.58f, 251.67f, 104.71f);
    path.cubicTo(247.79f, 109.8f, 246.53f, 116.7f, 247.91f, 125.22f);
    path.cubicTo(249.94f, 137.57f, 265.94f, 152.62f, 278.79f, 164.71f);
    path.lineTo(279.09f, 164.98f);
    path.cubicTo(282.67f, 168.36f, 285.76f, 171.27f, 287.78f, 173.44f);
    path.cubicTo(288.05f, 173.74f, 290.5f, 176.43f, 293.19f, 176.43f);
    path.cubicTo(295.89f, 176.43f, 298.29f, 173.7f, 298.51f, 173.44f);
    path.cubicTo(300.65f, 171.12f, 304.13f, 167.83f, 307.56f, 164.58f);
    path.cubicTo(320.27f, 152.53f, 336.09f, 137.52f, 338.09f, 125.21f);
    path.cubicTo(339.49f, 116.7f, 338.23f, 109.81f, 334.35f, 104.71f);
    path.cubicTo(330.44f, 99.58f, 324.29f, 96.62f, 315.54f, 95.69f);
    path.transform(matrix);
    // Needed again because the configurePaints call before this shape cleared the xfermode.
    if (erase) { fillPaint.setXfermode(this.clearMode); strokePaint.setXfermode(this.clearMode); }
    if (enabled) {
      strokePaint.setColor(color);
      strokePaint.setStrokeWidth(blurRadius);
    } else {
      canvas.drawPath(path, fillPaint);
    }
    canvas.drawPath(path, strokePaint);
    canvas.restore();
    configurePaints(4, 3, 1, 2, 0);
    canvas.restore();

    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.restore();

    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.restore();

    configurePaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));

    // Each save/restore pair leaves the canvas unchanged; only the configurePaints calls alter
    // state, and the final configurePaints call overwrites them all.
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
    // Leaves the static paints in their base state after drawing; the following restore then
    // undoes the centring translation.
    configurePaints();
    canvas.restore();
  }
}
