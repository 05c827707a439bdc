/*
 * Draws a filled heart-like leaf outline, scaled to fit and centred in a given rectangle on an
 * Android Canvas. draw computes a uniform scale against a 512 by 487 artwork box, moves the canvas
 * origin, builds one closed curve and maps it through the shared matrix. The curve is filled
 * near-black, while its stroke stays transparent. The static matrix, paints, path and scale are
 * shared by all instances and rebuilt on each draw.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class LeafIcon2 extends BaseShape {
  public static final Matrix matrix = new Matrix();
  public static final Paint fillPaint = new Paint();
  public static final Paint strokePaint = new Paint();
  public static final Path path = new Path();
  public static float scale;

  // Resets both paints, then applies the numbered stroke settings in order.
  public static void setupPaints(Integer... operations) {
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
    
    // Code 0 sets a miter join, 1 sets a miter limit of four times scale, 2 sets a butt cap and 3
    // makes the stroke transparent. Any other code is ignored, so the fill paint keeps its
    // defaults.
    for (int operation : operations)
      switch (operation) {
        case 0:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 1:
          strokePaint.setStrokeMiter(scale * 4.000000f);
          break;
        case 2:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case 3:
          strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
          break;
      }
  }
	
  @Override
  public void draw(Canvas canvas, float width, float height, float left, float top, boolean erase) {
    final float scaleX = width / 512.000000f;
    final float scaleY = height / 487.000000f;
    // The artwork is not square, so each axis has its own ratio. For example, 512 by 512 gives
    // scaleX 1 and scaleY about 1.051, so scale is 1.
    scale = scaleX < scaleY ? scaleX : scaleY;
    setupPaints();
    canvas.save();
    left += (width - 512 * scale) / 2f;
    // With scale 1 in a 512 by 512 box, left is unchanged and top grows by (512 - 487) / 2 = 12.5.
    top += (height - 487 * scale) / 2f;
    canvas.translate(left, top);
    matrix.reset();
    matrix.setScale(scale, scale);
    canvas.save();
    // Set before both draws below; the reset in the setupPaints call after them clears this mode
    // again.
    if (erase) {
      fillPaint.setXfermode(this.clearMode);
      strokePaint.setXfermode(this.clearMode);
    }
    // A transparent stroke means only the fill shows; unlike the other icons, this class has no
    // outline branch.
    strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(scale * 4.000000f);
    // A small vertical nudge of 0.19 artwork units, converted to device units by scale.
    canvas.translate(0.000000f, scale * 0.190000f);
    canvas.scale(1.000000f, 1.000000f);
    canvas.save();
    // Set after setupPaints, because Paint.reset would otherwise return the fill to its default
    // color.
    fillPaint.setColor(Color.parseColor("#030303"));
    path.reset();
    path.moveTo(417.680000f, 16.270000f);
    path.cubicTo(368.920000f, -1.320000f, 309.600000f, 16.000000f, 266.850000f, 89.280000f);
    path.cubicTo(244.570000f, 21.310000f, 180.900000f, -17.310000f, 107.530000f, 8.630000f);
    path.cubicTo(56.810000f, 26.090000f, 32.750000f, 47.890000f, 7.360000f, 104.920000f);
    path.cubicTo(-19.620000f, 174.500000f, 36.350000f, 242.910000f, 96.860000f, 313.950000f);
    path.cubicTo(159.100000f, 374.840000f, 245.350000f, 444.430000f, 258.340000f, 485.930000f);
    path.cubicTo(264.860000f, 452.110000f, 313.980000f, 409.830000f, 367.870000f, 359.520000f);
    path.cubicTo(423.520000f, 311.600000f, 487.020000f, 264.520000f, 500.720000f, 215.060000f);
    path.cubicTo(534.370000f, 119.910000f, 491.800000f, 38.070000f, 417.680000f, 16.270000f);
    path.transform(matrix);
    canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    fillPaint.setColor(Color.parseColor("#030303"));
    canvas.restore();
    // Returns the shared paints to defaults before the last restore undoes the opening save and
    // translation.
    setupPaints();
    canvas.restore();
  }
}
