/*
 * Renders a filled vector figure made of several parts onto an Android Canvas, fitted and centered
 * in a width by height box and shifted by dx, dy. draw picks one uniform scale from a 512-unit
 * box, shrinks the canvas by 0.56 so design coordinates up to 920 fit that box, then builds each
 * part in the shared static Path, scales it with the static Matrix and paints it. prepare repeats
 * draw with the inherited enabled flag set, which replaces each fill with a colored outline.
 * configurePaints rebuilds both static paints between parts, and the canvas saves and restores are
 * balanced, so the caller's canvas state comes back unchanged.
 */
package app.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import app.drawing.BaseShape;

public class PersonIcon extends BaseShape {
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint(), strokePaint = new Paint();
    public static final Path path = new Path();
    /**
     * Set in draw before configurePaints runs, because code 2 reads it for the miter limit.
     */
    public static float scale;

    /**
     * Resets both paints to anti-aliased fill and stroke, reapplies the inherited colorFilter when
     * it is set, then applies each code in order: 0 black fill, 1 miter join, 2 miter limit 4 ×
     * scale, 3 butt cap, 4 fully transparent stroke.
     */
    public static void configurePaints(Integer... types) {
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

        // Codes outside 0 to 4 fall through the switch and change nothing; with no codes, the
        // stroke keeps Paint's default opaque black.
        for (int t : types) {
            switch (t) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    /**
     * Outline-only pass: with enabled true, each part gets a stroke in the inherited color with
     * width blurRadius and no fill; enabled goes back to false afterward so later draw calls fill
     * again.
     */
    @Override
    public void prepare(Canvas c, float width, float height, float dx, float dy, boolean erase) {
        enabled = true;
        draw(c, width, height, dx, dy, erase);
        enabled = false;
    }

    @Override
    public void draw(Canvas c, float width, float height, float dx, float dy, boolean erase) {
        float scaleX = width / 512, scaleY = height / 512;
        // Example: width 300, height 600 gives scaleX ≈ 0.586 and scaleY ≈ 1.172, so scale ≈ 0.586
        // and the 300-pixel square sits (600 − 300) / 2 = 150 down from the top, plus dy.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        c.save();
        // This translate comes before the 0.56 canvas scale, so the centering offsets stay in view
        // pixels.
        c.translate((width - 512 * scale) / 2 + dx, (height - 512 * scale) / 2 + dy);

        matrix.reset();
        // Applied to the path points, not the canvas, so this factor does not change stroke width.
        matrix.setScale(scale, scale);

        c.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        // The art is scaled by 0.56 × scale in total; its lowest edge at y = 920 lands at 920 ×
        // 0.56 ≈ 515 units of the 512 box. Because this scales the canvas, strokes shrink too:
        // blurRadius 10 is drawn 5.6 pixels wide, whatever scale is.
        c.scale(0.56f, 0.56f);
        c.save();
        c.save();

        // Path 1
        c.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // All four points lie within 0.1 unit of (39.45, 803), the point where Path 2's lower-left
        // curve turns.
        path.moveTo(39.45f, 803.1f);
        path.cubicTo(39.45f, 803f, 39.45f, 803f, 39.45f, 803.1f);
        path.cubicTo(39.45f, 803f, 39.45f, 803f, 39.45f, 803.1f);
        path.lineTo(39.45f, 803.1f);
        path.transform(matrix);
        // clearMode must be set again for every part, because the configurePaints call after each
        // part resets it.
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // In normal mode the stroke is still drawn, but it stays transparent.
        if(enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else{
            c.drawPath(path, fillPaint);
        }
        c.drawPath(path, strokePaint);
        c.restore();
        // The explicit black fill on the next line matches what code 0 would set.
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        // Path 2
        c.save();
        path.reset();
        // Spans x 39.45 to 880.55 and y 267.2 to 920; it sets no colors of its own and uses the
        // paints configured after Path 1.
        path.moveTo(795.95f, 690.6f);
        path.cubicTo(795.95f, 690.5f, 795.95f, 690.5f, 795.95f, 690.6f);
        path.cubicTo(795.95f, 690.5f, 795.95f, 690.5f, 795.95f, 690.6f);
        path.cubicTo(805.85f, 673.3f, 811.45f, 653.4f, 811.45f, 632.1f);
        path.cubicTo(811.45f, 567.8f, 759.75f, 515.7f, 695.65f, 515.1f);
        path.lineTo(695.65f, 515.1f);
        path.cubicTo(706.45f, 488.8f, 706.45f, 464.8f, 706.45f, 464.8f);
        path.cubicTo(706.45f, 304f, 597.25f, 273.6f, 547.55f, 268.1f);
        path.cubicTo(539.45f, 267.2f, 533.75f, 275.8f, 537.75f, 282.9f);
        path.cubicTo(542.45f, 291.2f, 545.45f, 302.7f, 541.45f, 317.2f);
        path.cubicTo(531.45f, 353f, 492.75f, 348f, 474.05f, 348f);
        path.lineTo(335.05f, 348f);
        path.cubicTo(270.65f, 348f, 218.45f, 400.2f, 218.45f, 464.6f);
        path.lineTo(218.45f, 464.9f);
        path.cubicTo(218.45f, 482.8f, 222.45f, 500f, 229.65f, 515f);
        path.lineTo(225.85f, 515f);
        path.cubicTo(161.25f, 515f, 108.45f, 567.4f, 108.45f, 632f);
        path.lineTo(108.45f, 632f);
        path.cubicTo(108.45f, 653.3f, 114.35f, 673.3f, 124.35f, 690.5f);
        path.cubicTo(124.35f, 690.5f, 124.35f, 690.5f, 124.55f, 690.5f);
        path.cubicTo(124.35f, 690.5f, 124.35f, 690.5f, 124.35f, 690.5f);
        path.cubicTo(75.45f, 704.5f, 39.45f, 749.6f, 39.45f, 803f);
        path.cubicTo(39.45f, 867.6f, 92.15f, 920f, 156.85f, 920f);
        path.lineTo(763.75f, 920f);
        path.cubicTo(828.35f, 920f, 880.55f, 867.7f, 880.55f, 803f);
        path.cubicTo(880.45f, 749.6f, 844.85f, 704.6f, 795.95f, 690.6f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if(enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else{
            c.drawPath(path, fillPaint);
        }
        c.drawPath(path, strokePaint);
        c.restore();
        // Code 0 gives Paths 3 and 4 their black fill, and code 4 keeps their stroke transparent;
        // reset alone would leave the stroke opaque black.
        configurePaints(4, 3, 1, 2, 0);

        // Path 3
        c.save();
        path.reset();
        // Path 4 repeats this outline point for point, shifted by (−197.9, +116.6): the start
        // (335.65, 304.3) becomes (137.75, 420.9). Changing one shape without the other breaks
        // that match.
        path.moveTo(335.65f, 304.3f);
        path.cubicTo(346.05f, 301.8f, 356.85f, 295.7f, 364.85f, 289.4f);
        path.cubicTo(401.55f, 260.8f, 412.25f, 209.3f, 397.65f, 166.4f);
        path.cubicTo(385.55f, 131f, 361.25f, 101.6f, 346.05f, 67.8f);
        path.cubicTo(343.35f, 61.8f, 340.95f, 55.8f, 339.25f, 49.8f);
        path.cubicTo(334.75f, 34.9f, 334.85f, 18.8f, 336.15f, 3.4f);
        path.lineTo(336.15f, 3.3f);
        path.cubicTo(336.35f, 1.1f, 334.15f, -0.6f, 332.05f, 0.2f);
        path.lineTo(332.05f, 0.2f);
        path.cubicTo(298.85f, 11.7f, 280.05f, 45.7f, 277.75f, 79.3f);
        path.cubicTo(275.55f, 111.1f, 286.35f, 141.9f, 301.05f, 169.6f);
        path.cubicTo(315.45f, 196.8f, 331.35f, 220.8f, 334.55f, 252.5f);
        path.cubicTo(336.05f, 267.1f, 333.25f, 291.3f, 331.95f, 300.9f);
        path.cubicTo(331.75f, 303f, 333.65f, 304.7f, 335.65f, 304.3f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if(enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else{
            c.drawPath(path, fillPaint);
        }
        c.drawPath(path, strokePaint);
        c.restore();
        configurePaints(4, 3, 1, 2, 0);

        // Path 4
        c.save();
        path.reset();
        path.moveTo(137.75f, 420.9f);
        path.cubicTo(148.15f, 418.4f, 158.95f, 412.3f, 166.95f, 406f);
        path.cubicTo(203.65f, 377.4f, 214.35f, 325.9f, 199.75f, 283f);
        path.cubicTo(187.65f, 247.6f, 163.35f, 218.2f, 148.15f, 184.4f);
        path.cubicTo(145.45f, 178.4f, 143.05f, 172.4f, 141.35f, 166.4f);
        path.cubicTo(136.85f, 151.5f, 136.95f, 135.4f, 138.25f, 120f);
        path.lineTo(138.25f, 119.9f);
        path.cubicTo(138.45f, 117.7f, 136.25f, 116f, 134.15f, 116.8f);
        path.lineTo(134.15f, 116.8f);
        path.cubicTo(100.95f, 128.3f, 82.15f, 162.3f, 79.85f, 195.9f);
        path.cubicTo(77.65f, 227.7f, 88.45f, 258.5f, 103.15f, 286.2f);
        path.cubicTo(117.55f, 313.4f, 133.45f, 337.4f, 136.65f, 369.1f);
        path.cubicTo(138.15f, 383.7f, 135.35f, 407.9f, 134.05f, 417.5f);
        path.cubicTo(133.85f, 419.7f, 135.75f, 421.4f, 137.75f, 420.9f);
        path.transform(matrix);
        if (erase) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if(enabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(blurRadius);
        }
        else{
            c.drawPath(path, fillPaint);
        }
        c.drawPath(path, strokePaint);
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        // These two restores close the nested groups opened after the 0.56 scale; the scale stays
        // in force until the restore after the empty groups.
        c.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        c.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        // Empty groups
        c.save();
        c.restore();
        // Each save and restore pair leaves the canvas as it was, and each call leaves a
        // transparent stroke, the miter settings and a black fill.
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        c.save();
        c.restore();
        configurePaints(4, 3, 1, 2, 0);
        // Matches the save made before the stroke setup, so the 0.56 canvas scale is undone here.
        c.restore();

        configurePaints();
        // Matches the first save, undoing the centering translate on the caller's canvas.
        c.restore();
    }
}
