/*
 * Scales the source to the requested size and box-blurs it three times, each time along the rows
 * into a scratch array and then along the columns back again, keeping running sums. The result is
 * returned as a new ARGB_8888 bitmap.
 */
package ka;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java: a box blur run three times each way, which comes close to a Gaussian.
 */
public final class BlurProcessor {
    private BlurProcessor() {
    }

    public static Bitmap blur(Context context, Bitmap source, BlurOptions options) {
        int w = options.width > 0 ? options.width : source.getWidth();
        int h = options.height > 0 ? options.height : source.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes of radius radius/3 give about the requested spread: the default 25
        // gives r = 8, a 17-pixel window, and any radius under 6 still blurs with r = 1.
        int r = Math.max(1, options.radius / 3);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Rows go from pixels into tmp and columns go back into pixels, so the result ends in
            // pixels.
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int n = 0;
            for (int i = -r; i <= r; i++) {
                // Positions past the edge are clamped, so with r = 8 the first window counts pixel
                // 0 nine times; n is always 2r+1.
                int c = in[index(line, Math.max(0, Math.min(len - 1, i)), w, horizontal)];
                // Alpha is taken with >>> so its top bit is not sign-extended.
                a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
            }
            for (int i = 0; i < len; i++) {
                // Each output is the window's average per channel. The sums then slide one step,
                // adding the pixel entering at i+r+1 and removing the one leaving at i-r, both
                // clamped to the line.
                out[index(line, i, w, horizontal)] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                int add = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                int sub = in[index(line, Math.max(0, i - r), w, horizontal)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                b += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Vertical lines are columns, so step i moves down a whole row of w.
        return horizontal ? line * w + i : i * w + line;
    }
}
