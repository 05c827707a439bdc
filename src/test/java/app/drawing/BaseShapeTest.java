/*
 * Renders every entry of BaseShape.SHAPES into ARGB bitmaps under Robolectric's native graphics
 * and inspects the pixels: each shape must land inside its box, the erase flag must clear instead
 * of paint, and the static colorFilter must tint every painted pixel. Each test collects the
 * failing shape indexes into one string, so a single assertion names all of them at once.
 * colorFilter is shared static state, which the after-method clears.
 */
package app.drawing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseShapeTest {

    @After
    public void clearTint() {
        BaseShape.colorFilter = null;
    }

    /** Every slot draws inside the box it is given, give or take a tenth of it, the small box too. */
    @Test
    public void everyShapeFillsItsBox() {
        StringBuilder wrong = new StringBuilder();
        // Each shape is drawn in a 100 and a 20 pixel box placed at 50,50 on a 200 by 200 canvas.
        for (int size : new int[] {100, 20}) {
            for (int i = 0; i < BaseShape.SHAPES.length; i++) {
                Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                BaseShape.SHAPES[i].draw(canvas, size, size, 50, 50, false);
                int inside = 0, outside = 0, margin = size / 10;
                for (int y = 0; y < 200; y++) {
                    for (int x = 0; x < 200; x++) {
                        // Alpha is the top byte; fully transparent pixels were not touched and are
                        // skipped.
                        if (bitmap.getPixel(x, y) >>> 24 == 0) continue;
                        // The box is widened by a tenth of its size on every side: for size 20 the
                        // margin is 2, so pixels from 48 to 72 count as inside.
                        if (x >= 50 - margin && x <= 50 + size + margin && y >= 50 - margin && y <= 50 + size + margin) inside++;
                        else outside++;
                    }
                }
                // A shape fails if it paints anything outside, or covers no more than a twentieth
                // of the box area: 500 pixels at size 100, 20 at size 20. Failures are recorded as
                // " index@size".
                if (inside <= size * size / 20 || outside > 0) wrong.append(' ').append(i).append('@').append(size);
            }
        }
        assertEquals("", wrong.toString());
    }

    /** The erase flag clears what the shape covers instead of painting it. */
    @Test
    public void clearFlagErases() {
        StringBuilder wrong = new StringBuilder();
        for (int i = 0; i < BaseShape.SHAPES.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            // Opaque red background, so a cleared pixel shows alpha 0 and a painted one an opaque
            // colour other than red.
            bitmap.eraseColor(0xFFFF0000);
            BaseShape.SHAPES[i].draw(new Canvas(bitmap), 100, 100, 0, 0, true);
            int cleared = 0, painted = 0;
            for (int p = 0; p < 10000; p++) {
                int pixel = bitmap.getPixel(p % 100, p / 100);
                if (pixel >>> 24 == 255 && pixel != 0xFFFF0000) painted++;
                if (pixel >>> 24 == 0) cleared++;
            }
            // Fails if anything was painted, or if no more than 500 of the 10000 pixels, a
            // twentieth, were cleared.
            if (painted > 0 || cleared <= 500) wrong.append(' ').append(i);
        }
        assertEquals("", wrong.toString());
    }

    /** The shared colour filter tints every shape. */
    @Test
    public void colorFilterTintsEveryShape() {
        // SRC_IN with opaque green keeps each pixel's coverage but replaces its colour, so every
        // fully opaque pixel should be exactly green; partly covered edge pixels fall outside both
        // counts.
        BaseShape.colorFilter = new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN);
        StringBuilder wrong = new StringBuilder();
        for (int i = 0; i < BaseShape.SHAPES.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            BaseShape.SHAPES[i].draw(new Canvas(bitmap), 100, 100, 0, 0, false);
            int tinted = 0, other = 0;
            for (int p = 0; p < 10000; p++) {
                int pixel = bitmap.getPixel(p % 100, p / 100);
                if (pixel == 0xFF00FF00) tinted++;
                else if (pixel >>> 24 == 255) other++;
            }
            // Fails on any opaque pixel of another colour, or if no more than 500 pixels turned
            // green.
            if (other > 0 || tinted <= 500) wrong.append(' ').append(i);
        }
        assertEquals("", wrong.toString());
    }
}
