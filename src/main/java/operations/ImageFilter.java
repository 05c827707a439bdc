package operations;

/**
 * One step of an {@link processing.ImageProcessor} run: lightens (or, below zero, darkens) every
 * colour channel by the given amount, 0..255.
 */
public class ImageFilter {
    public final int brightness;

    public ImageFilter(int brightness) {
        this.brightness = brightness;
    }

    public int apply(int color) {
        int r = clamp(((color >> 16) & 0xFF) + brightness);
        int g = clamp(((color >> 8) & 0xFF) + brightness);
        int b = clamp((color & 0xFF) + brightness);
        return (color & 0xFF000000) | r << 16 | g << 8 | b;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
