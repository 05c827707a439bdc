/*
 * Draws a badge: a five-pointed star inside a rounded square that has a round opening, scaled to
 * fit and centred in a given rectangle on an Android Canvas. Each shape is built in artwork units,
 * mapped through the shared matrix, then enlarged further by a canvas scale of 1.61. By default
 * both shapes are filled black with a transparent stroke. prepare instead strokes both outlines in
 * the inherited color and blurRadius. Between shapes, setupPaints resets the shared static paints,
 * so per-shape settings, including the erase mode, are reapplied. All instances share the static
 * matrix, paints, path and scale.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class StarBadgeIcon extends BaseShape {
  public static final Matrix matrix = new Matrix();
  public static final Paint fillPaint = new Paint();
  public static final Paint strokePaint = new Paint();
  public static final Path path = new Path();
  public static float scale;

  // Resets both paints, then applies the numbered fill/stroke settings in order.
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
    
    // These codes differ from the other icons: 0 sets a black fill, 1 a miter join, 2 a miter
    // limit of four times scale, 3 a butt cap and 4 a transparent stroke. Unknown codes are
    // ignored.
    for (int operation : operations)
      switch (operation) {
        case 0:
          fillPaint.setColor(Color.parseColor("#000000"));
          break;
        case 1:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 2:
          strokePaint.setStrokeMiter(scale * 4.000000f);
          break;
        case 3:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case 4:
          strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
          break;
      }
  }
	
  @Override
  public void draw(Canvas canvas, float width, float height, float left, float top, boolean erase) {
    final float scaleX = width / 512.000000f;
    final float scaleY = height / 512.000000f;
    // Smaller of the two ratios, so the 512 by 512 box fits; for example, 300 by 600 gives scale
    // 300 / 512, about 0.586.
    scale = scaleX < scaleY ? scaleX : scaleY;
    setupPaints();
    canvas.save();
    left += (width - 512 * scale) / 2f;
    top += (height - 512 * scale) / 2f;
    canvas.translate(left, top);
    matrix.reset();
    // The matrix applies only scale; the 1.61 factor comes from the canvas below, and the two
    // multiply.
    matrix.setScale(scale, scale);
    canvas.save();
    strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(scale * 4.000000f);
    // At scale 1, the square's right edge 309.23 becomes about 497.86 and its bottom 317.75 about
    // 511.58, filling the 512 box. Canvas scaling also widens strokes by 1.61, which path
    // transforms do not.
    canvas.scale(1.610000f, 1.610000f);
    canvas.save();
    canvas.save();
    fillPaint.setColor(Color.parseColor("#000000"));
    path.reset();
    // The star is centred on x 158.88, the same centre as the circle in the second shape, and its
    // y range of 65.76 to 235.99 lies inside that circle of radius about 115.77.
    path.moveTo(190.860000f, 114.490000f);
    path.lineTo(170.320000f, 72.870000f);
    path.cubicTo(168.170000f, 68.520000f, 163.730000f, 65.760000f, 158.880000f, 65.760000f);
    path.cubicTo(154.020000f, 65.760000f, 149.580000f, 68.520000f, 147.430000f, 72.870000f);
    path.lineTo(126.890000f, 114.490000f);
    path.lineTo(80.960000f, 121.170000f);
    path.cubicTo(76.160000f, 121.860000f, 72.160000f, 125.230000f, 70.660000f, 129.850000f);
    path.cubicTo(69.160000f, 134.470000f, 70.410000f, 139.540000f, 73.890000f, 142.930000f);
    path.lineTo(107.130000f, 175.330000f);
    path.lineTo(99.280000f, 221.070000f);
    path.cubicTo(98.460000f, 225.860000f, 100.430000f, 230.700000f, 104.360000f, 233.550000f);
    path.cubicTo(108.290000f, 236.410000f, 113.500000f, 236.790000f, 117.800000f, 234.530000f);
    path.lineTo(158.880000f, 212.930000f);
    path.lineTo(199.960000f, 234.530000f);
    path.cubicTo(201.820000f, 235.510000f, 203.860000f, 235.990000f, 205.890000f, 235.990000f);
    path.cubicTo(208.540000f, 235.990000f, 211.170000f, 235.170000f, 213.400000f, 233.550000f);
    path.cubicTo(217.330000f, 230.700000f, 219.290000f, 225.860000f, 218.470000f, 221.070000f);
    path.lineTo(210.630000f, 175.330000f);
    path.lineTo(243.860000f, 142.930000f);
    path.cubicTo(247.340000f, 139.540000f, 248.590000f, 134.470000f, 247.090000f, 129.850000f);
    path.cubicTo(245.590000f, 125.230000f, 241.600000f, 121.860000f, 236.790000f, 121.170000f);
    path.lineTo(190.860000f, 114.490000f);
    path.transform(matrix);
    if (erase) {
      fillPaint.setXfermode(this.clearMode);
      strokePaint.setXfermode(this.clearMode);
    }
    // Outline mode strokes without filling. Because the canvas is scaled, a blurRadius of 2 shows
    // as a line about 3.22 device units wide at scale 1.
    if (enabled) {
      strokePaint.setColor(color);
      strokePaint.setStrokeWidth(blurRadius);
    } else
      canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();
    // The reset dropped the stroke settings, the black fill and any clear xfermode, so they are
    // reapplied here and the erase check repeats for the second shape.
    setupPaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.save();
    path.reset();
    // The outer rounded square runs counter-clockwise on screen: top-right, top-left, bottom-left,
    // bottom-right.
    path.moveTo(286.530000f, 0.000000f);
    path.lineTo(31.230000f, 0.000000f);
    path.cubicTo(18.680000f, 0.000000f, 8.520000f, 10.170000f, 8.520000f, 22.710000f);
    path.lineTo(8.520000f, 295.050000f);
    path.cubicTo(8.520000f, 307.590000f, 18.690000f, 317.750000f, 31.230000f, 317.750000f);
    path.lineTo(286.530000f, 317.750000f);
    path.cubicTo(299.070000f, 317.750000f, 309.230000f, 307.590000f, 309.230000f, 295.050000f);
    path.lineTo(309.230000f, 22.710000f);
    path.cubicTo(309.230000f, 10.170000f, 299.070000f, 0.000000f, 286.530000f, 0.000000f);
    // The circle runs the other way, so under the path's default winding rule it is left unfilled
    // and the star drawn earlier stays visible through it.
    path.moveTo(158.880000f, 274.650000f);
    path.cubicTo(94.890000f, 274.650000f, 43.110000f, 222.870000f, 43.110000f, 158.880000f);
    path.cubicTo(43.110000f, 94.890000f, 94.880000f, 43.110000f, 158.880000f, 43.110000f);
    path.cubicTo(222.860000f, 43.110000f, 274.650000f, 94.890000f, 274.650000f, 158.880000f);
    path.cubicTo(274.650000f, 222.860000f, 222.870000f, 274.650000f, 158.880000f, 274.650000f);
    path.transform(matrix);
    if (erase) {
      fillPaint.setXfermode(this.clearMode);
      strokePaint.setXfermode(this.clearMode);
    }
    if (enabled) {
      strokePaint.setColor(color);
      strokePaint.setStrokeWidth(blurRadius);
    } else
      canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.restore();
    setupPaints(4, 3, 1, 2);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    setupPaints(4, 3, 1, 2, 0);
    canvas.restore();
    // Resets the shared paints after the nested saves have been restored, so the final restore
    // returns the canvas to the caller's state.
    setupPaints();
    canvas.restore();
  }

  // Draws the icon as an outline only.
  @Override
  public void prepare(Canvas canvas, float width, float height, float left, float top, boolean erase){
    // Raised only for this call so both shapes take the outline branch in draw, then lowered so
    // later draws fill.
    enabled = true;
    draw(canvas, width, height, left, top, erase);
    enabled = false;
  }
}
