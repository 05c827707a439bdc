/*
 * Renders a five-part figure (two upper loops, two side loops and one large lower blob) from fixed
 * coordinates in a 390 by 390 artwork box, fitted and centred inside the given width and height.
 * draw computes one uniform scale and shifts the canvas so the scaled box is centred. For each
 * shape it rebuilds the shared path, scales it through the matrix and paints it. The scale,
 * matrix, paints and path are static, so every instance shares them and each draw overwrites them.
 * applyPaintSettings runs between shapes because its reset wipes the previous shape's paint state,
 * and prepare wraps draw with the inherited enabled flag set, which switches each shape from fill
 * to a coloured stroke.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class CirclesIcon extends BaseShape {

    /**
     * Fit factor from artwork units to pixels, set by draw before any paint setting reads it; code
     * 1 of applyPaintSettings multiplies it by 4 for the miter limit.
     */
    public static float scale;

    /**
     * Holds only a uniform scale, reset and set once per draw; each path is pushed through it
     * after being built so its coordinates land in pixels.
     */
    public static final Matrix matrix = new Matrix();

    /**
     * Fill paints the shape body and stroke paints its outline; both are rebuilt by
     * applyPaintSettings, so settings made on them last only until its next call.
     */
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();

    /**
     * Reused for every shape: draw resets it before adding a new outline, so it only ever holds
     * the current shape.
     */
    public static final Path path = new Path();

    // Resets both paints; each code then applies one stroke setting (0 join, 1 miter, 2 cap, 3 transparent color)
    public static void applyPaintSettings(Integer... args) {
 	    // reset also clears any transfer mode and colour, so erase mode and per-shape colours must
 	    // be set again after every call.
 	    fillPaint.reset();
 	    strokePaint.reset();
        // Applied only when the inherited filter is present, and then to both fill and outline.
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Each element is unboxed to int, so a null element throws NullPointerException. Values
        // other than 0 to 3 match no case and are ignored, and with no arguments only the base
        // settings above apply.
        for (int format: args) {
            switch (format) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
 	                break;
                case 1:
                    // Reads the static scale, so this code only gives a sized limit after draw has
                    // set it; with scale 2 the miter limit is 8.
                    strokePaint.setStrokeMiter(scale * 4);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
 	                break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
 	                break;
            }
        }
 	}

    // Draws the shapes as outlines only
    @Override
    public void prepare(Canvas internalCanvas, float width, float height, float offsetX, float offsetY, boolean erase) {
        // Read by draw for each shape, then cleared again afterwards so a plain draw fills as
        // before.
        enabled = true;
        draw(internalCanvas, width, height, offsetX, offsetY, erase);
        enabled = false;
    }
 
    @Override
    public void draw(Canvas internalCanvas, float width, float height, float offsetX, float offsetY, boolean erase) {
        float temp, prefix = 390;
        // Takes the smaller ratio so the whole box fits. For width 780 and height 390, 780/390 is
        // 2 and 390/390 is 1, so scale is 1.
        scale = ((temp = width / prefix) < (height / prefix)) ? temp : height / prefix;
        applyPaintSettings();
        internalCanvas.save();
        // Centres the scaled box in the leftover space. With the numbers above, the x shift is
        // (780 - 390) / 2 = 195 plus offsetX and the y shift is 0 plus offsetY. The canvas itself
        // stays unscaled; the matrix scales the geometry.
        internalCanvas.translate(offsetX + (width - prefix * scale) / 2, offsetY + (height - prefix * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);

        internalCanvas.save();
        // Sets by hand the same stroke state that codes 3, 2, 0 and 1 give after the reset above,
        // so the first shape matches the later ones.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        internalCanvas.scale(1.000f, 1.000f);
        internalCanvas.save();
        internalCanvas.save();
        internalCanvas.save();
        path.reset();
        // First upper loop: four curves trace a closed oval-like outline centred near x 133,
        // spanning y 26 to 178.
        path.moveTo(132.640f, 177.860f);
        path.cubicTo(163.800f, 177.860f, 189.150f, 143.840f, 189.150f, 102.030f);
        path.cubicTo(189.150f, 60.210f, 163.800f, 26.180f, 132.640f, 26.180f);
        path.cubicTo(101.490f, 26.180f, 76.140f, 60.210f, 76.140f, 102.030f);
        path.cubicTo(76.140f, 143.840f, 101.490f, 177.860f, 132.640f, 177.860f);
        path.transform(matrix);
        // Needed per shape because each applyPaintSettings call drops the clear mode.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // With enabled set, the stroke takes the inherited colour and uses blurRadius as its
        // width, and no fill is drawn. Otherwise only the fill shows, because the stroke stays
        // transparent.
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        } else {
            internalCanvas.drawPath(path, fillPaint);
        }
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        // Resets the paints to base settings with a transparent stroke, butt caps, miter joins and
        // the scaled miter limit before the next shape.
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        path.reset();
        // Large lower shape, spanning roughly x 65 to 324 and y 187 to 364 in artwork units.
        path.moveTo(300.250f, 251.630f);
        path.cubicTo(299.090f, 250.050f, 297.980f, 248.560f, 297.380f, 247.280f);
        path.cubicTo(284.750f, 220.230f, 250.110f, 188.350f, 194.000f, 187.560f);
        path.lineTo(191.840f, 187.540f);
        path.cubicTo(136.590f, 187.540f, 102.210f, 217.740f, 88.460f, 246.010f);
        path.cubicTo(87.990f, 246.980f, 86.940f, 248.230f, 85.830f, 249.560f);
        path.cubicTo(84.520f, 251.120f, 83.230f, 252.710f, 82.120f, 254.440f);
        path.cubicTo(70.500f, 272.510f, 64.580f, 292.860f, 65.450f, 311.740f);
        path.cubicTo(66.370f, 331.770f, 74.760f, 347.870f, 89.030f, 357.050f);
        path.cubicTo(94.800f, 360.750f, 101.020f, 362.620f, 107.550f, 362.620f);
        path.cubicTo(121.020f, 362.620f, 133.350f, 355.040f, 147.630f, 346.250f);
        path.cubicTo(156.720f, 340.650f, 166.100f, 334.880f, 176.520f, 330.560f);
        path.cubicTo(177.690f, 330.170f, 182.470f, 329.580f, 190.300f, 329.580f);
        path.cubicTo(199.610f, 329.580f, 206.290f, 330.410f, 207.720f, 330.900f);
        path.cubicTo(217.890f, 335.390f, 226.830f, 341.290f, 235.470f, 346.970f);
        path.cubicTo(248.710f, 355.700f, 261.220f, 363.940f, 274.790f, 363.940f);
        path.cubicTo(280.620f, 363.940f, 286.260f, 362.400f, 291.590f, 359.380f);
        path.cubicTo(320.970f, 342.690f, 326.570f, 296.890f, 304.070f, 257.290f);
        path.cubicTo(302.940f, 255.300f, 301.600f, 253.450f, 300.250f, 251.630f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        } else {
            internalCanvas.drawPath(path, fillPaint);
        }
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        path.reset();
        // Second upper loop, the first one shifted right by about 120 units.
        path.moveTo(252.800f, 177.860f);
        path.cubicTo(283.940f, 177.860f, 309.300f, 143.840f, 309.300f, 102.030f);
        path.cubicTo(309.300f, 60.210f, 283.940f, 26.180f, 252.800f, 26.180f);
        path.cubicTo(221.630f, 26.180f, 196.290f, 60.210f, 196.290f, 102.030f);
        path.cubicTo(196.280f, 143.840f, 221.630f, 177.860f, 252.800f, 177.860f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        } else {
            internalCanvas.drawPath(path, fillPaint);
        }
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        path.reset();
        // Right side loop, whose outline reaches x 390.13, just past the 390 box edge.
        path.moveTo(345.600f, 138.920f);
        path.cubicTo(320.620f, 138.920f, 301.070f, 164.820f, 301.070f, 197.880f);
        path.cubicTo(301.070f, 230.940f, 320.630f, 256.840f, 345.600f, 256.840f);
        path.cubicTo(370.560f, 256.840f, 390.130f, 230.940f, 390.130f, 197.880f);
        path.cubicTo(390.130f, 164.820f, 370.570f, 138.920f, 345.600f, 138.920f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        } else {
            internalCanvas.drawPath(path, fillPaint);
        }
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        path.reset();
        // Left side loop, touching x 0 at the box's left edge.
        path.moveTo(89.050f, 197.880f);
        path.cubicTo(89.050f, 164.820f, 69.490f, 138.920f, 44.530f, 138.920f);
        path.cubicTo(19.560f, 138.920f, 0.000f, 164.820f, 0.000f, 197.880f);
        path.cubicTo(0.000f, 230.940f, 19.560f, 256.840f, 44.530f, 256.840f);
        path.cubicTo(69.490f, 256.840f, 89.050f, 230.940f, 89.050f, 197.880f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if (enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        } else {
            internalCanvas.drawPath(path, fillPaint);
        }
        internalCanvas.drawPath(path, strokePaint);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        // These restores pop the two remaining nested saves from before the shapes. Each save and
        // restore after them is paired, so the depth stays the same until the final two restores
        // return the canvas to its state on entry.
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.save();
        internalCanvas.restore();
        applyPaintSettings(3,2,0,1);
        internalCanvas.restore();
        // Leaves both paints reset to base settings for whatever draws next.
        applyPaintSettings();
        // Pops the centring translation saved at the start of draw.
        internalCanvas.restore();
    }
}
