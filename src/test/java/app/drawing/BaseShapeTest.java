package app.drawing;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseShapeTest {

    /** Every slot draws inside the box it is given (some icons nudge a few unscaled pixels off it). */
    @Test
    public void everyShapeFillsItsBox() {
        for (int i = 0; i < BaseShape.SHAPES.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            BaseShape.SHAPES[i].draw(canvas, 100, 100, 50, 50, false);
            int inside = 0, outside = 0;
            for (int y = 0; y < 200; y += 2) {
                for (int x = 0; x < 200; x += 2) {
                    if (bitmap.getPixel(x, y) >>> 24 == 0) continue;
                    if (x >= 38 && x <= 162 && y >= 38 && y <= 162) inside++; else outside++;
                }
            }
            assertTrue("slot " + i + " draws nothing", inside > 50);
            assertTrue("slot " + i + " draws outside its box", outside == 0);
        }
    }

    /** The erase flag clears what the shape covers instead of painting it. */
    @Test
    public void clearFlagErases() {
        for (int i : new int[] {0, 8, 16, 47}) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFF0000);
            BaseShape.SHAPES[i].draw(new Canvas(bitmap), 100, 100, 0, 0, true);
            assertTrue("slot " + i, bitmap.getPixel(50, 50) >>> 24 == 0);
        }
    }
}
