/*
 * Draws a black wave-edged panel, scaled to fit a 505 by 509 artwork box inside a given rectangle
 * on an Android Canvas, centred horizontally and shifted slightly down. draw computes a uniform
 * scale, moves the canvas origin, builds one closed path and maps it through the shared matrix. It
 * fills the path with the fill paint's default black and strokes it transparently. The static
 * matrix, paints, path and scale are shared by all instances and rebuilt on every call.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class WaveIcon2 extends BaseShape {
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
    // makes the stroke transparent. Other values change nothing.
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
    final float scaleX = width / 505.000000f;
    final float scaleY = height / 509.000000f;
    // For example, 1010 by 509 gives scaleX 2 and scaleY 1, so scale is 1, and the next line adds
    // (1010 - 505) / 2 = 252.5 to left.
    scale = scaleX < scaleY ? scaleX : scaleY;
    setupPaints();
    canvas.save();
    left += (width - 505 * scale) / 2f;
    // The extra 8 is in artwork units and scales with the icon. For example, 509x509 gives scale
    // 1, left +2 and top +8.
    top = (height - 509 * scale) / 2f + top + 8f * scale;
    canvas.translate(left, top);
    matrix.reset();
    matrix.setScale(scale, scale);
    canvas.save();
    // No fill color is ever set after reset, so the fill uses Paint's default black and the
    // transparent stroke adds nothing visible.
    strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(scale * 4.000000f);
    // Shifts the shape right by 0.31 artwork units, converted to device units by scale.
    canvas.translate(scale * 0.310000f, 0.000000f);
    canvas.scale(1.000000f, 1.000000f);
    canvas.save();
    path.reset();
    // The outline starts at the bottom-right, runs left along the bottom, curves up to the left
    // edge near y 108.66, follows the wavy top to the right edge, then drops back down. Its y
    // range of -2.5 to 510.13 reaches slightly past the 509-unit box.
    path.moveTo(505.130000f, 510.130000f);
    path.lineTo(174.900000f, 510.130000f);
    path.cubicTo(174.900000f, 510.130000f, 181.300000f, 466.750000f, 180.050000f, 419.080000f);
    path.cubicTo(178.650000f, 372.130000f, 167.750000f, 324.940000f, 160.630000f, 306.140000f);
    path.cubicTo(149.720000f, 270.560000f, 122.110000f, 219.270000f, 80.340000f, 175.140000f);
    path.cubicTo(45.060000f, 137.080000f, 18.260000f, 120.720000f, 0.160000f, 108.660000f);
    path.cubicTo(18.930000f, 91.160000f, 36.430000f, 70.390000f, 49.470000f, 51.340000f);
    path.cubicTo(64.460000f, 29.450000f, 74.410000f, 9.700000f, 79.060000f, 0.050000f);
    path.cubicTo(94.330000f, 9.550000f, 132.210000f, 34.010000f, 188.480000f, 49.600000f);
    path.cubicTo(216.290000f, 57.300000f, 249.520000f, 61.440000f, 287.330000f, 63.410000f);
    path.cubicTo(314.140000f, 64.800000f, 353.010000f, 62.540000f, 398.030000f, 48.320000f);
    path.cubicTo(448.480000f, 32.630000f, 492.250000f, 6.380000f, 504.430000f, -2.500000f);
    path.lineTo(505.130000f, 510.130000f);
    path.transform(matrix);
    // Applies only to the draws just below, since the reset in the next setupPaints call clears
    // the xfermode.
    if (erase) {
      fillPaint.setXfermode(this.clearMode);
      strokePaint.setXfermode(this.clearMode);
    }
    canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.restore();
    // Leaves the shared paints at defaults before the last restore undoes the opening save and
    // translation.
    setupPaints();
    canvas.restore();
  }
}
