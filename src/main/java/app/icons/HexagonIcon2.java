/*
 * Draws a flat-topped hexagon, scaled to fit and centred in a given rectangle on an Android
 * Canvas. By default it is filled with a stroke that cannot be seen; prepare instead draws it as
 * an outline only, using the inherited color and blurRadius. draw computes one uniform scale,
 * moves the canvas origin, builds the path in artwork units and maps it through the shared matrix.
 * setupPaints resets the shared paints between shapes. The matrix, paints, path and scale are
 * static, so all instances share them, and each draw rebuilds them before use.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class HexagonIcon2 extends BaseShape {
  public static final Matrix matrix = new Matrix();
  public static final Paint fillPaint = new Paint();
  public static final Paint strokePaint = new Paint();
  public static final Path path = new Path();
  /**
   * Artwork-to-device factor, written at the start of draw; the miter code in setupPaints reads
   * it, so it must be set before that code runs.
   */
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
    // makes the stroke fully transparent. Any other value is skipped, and no code touches the fill
    // paint.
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
    final float scaleY = height / 512.000000f;
    // The smaller ratio keeps the whole 512 by 512 artwork inside the box. For example, 1024 by
    // 512 gives scaleX 2 and scaleY 1, so scale is 1.
    scale = scaleX < scaleY ? scaleX : scaleY;
    setupPaints();
    canvas.save();
    // Splits the unused space evenly. In the 1024 by 512 case, left grows by (1024 - 512) / 2 =
    // 256 and top by 0.
    left += (width - 512 * scale) / 2f;
    top += (height - 512 * scale) / 2f;
    canvas.translate(left, top);
    matrix.reset();
    // The hexagon spans x 0 to 184.75 and y 12.38 to 172.38, so the extra 2.77 stretches it to
    // about 511.76 wide and ends it near y 477.49, inside the 512 box.
    matrix.setScale(scale*2.770000f, scale*2.770000f);
    canvas.save();
    strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(scale * 4.000000f);
    canvas.save();
    path.reset();
    path.moveTo(0.000000f, 92.380000f);
    path.lineTo(46.190000f, 12.380000f);
    path.lineTo(138.570000f, 12.380000f);
    path.lineTo(184.750000f, 92.380000f);
    path.lineTo(138.570000f, 172.380000f);
    path.lineTo(46.190000f, 172.380000f);
    path.lineTo(0.000000f, 92.380000f);
    path.transform(matrix);
    // Paint.reset in setupPaints clears the xfermode again, so the clear mode applies only to this
    // path.
    if (erase) {
      fillPaint.setXfermode(this.clearMode);
      strokePaint.setXfermode(this.clearMode);
    }
    // Outline mode skips the fill and gives the otherwise transparent stroke a real color and
    // width. The matrix scales only the path, so blurRadius is used as a device-unit width.
    if (enabled) {
      strokePaint.setColor(color);
      strokePaint.setStrokeWidth(blurRadius);
    } else
      canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.save();
    canvas.restore();
    setupPaints(3, 2, 0, 1);
    canvas.restore();
    // Leaves the shared paints at their defaults; the restores unwind the three saves made
    // earlier, returning the caller's canvas to its prior state.
    setupPaints();
    canvas.restore();
  }

  // Draws the icon as an outline only.
  @Override
  public void prepare(Canvas canvas, float width, float height, float left, float top, boolean erase){
    // The flag is raised only for this call so that draw takes its outline branch, then lowered so
    // later plain draws fill again.
    enabled = true;
    draw(canvas, width, height, left, top, erase);
    enabled = false;
  }
}
