package processing;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import operations.ImageFilter;

/**
 * Runs a chain of pixel filters over a mutable bitmap, in the order they were added.
 */
public class ImageProcessor {
    private final List<ImageFilter> filters = new ArrayList<>();

    public void addFilter(ImageFilter filter) {
        filters.add(filter);
    }

    public Bitmap process(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (ImageFilter filter : filters) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = filter.apply(pixels[i]);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
