package bitmaps;

import android.graphics.Bitmap;

/**
 * Bitmap helpers shared by the editor's adapters and screens.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** A copy scaled to exactly {@code width} x {@code height}, as for a thumbnail. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
