/*
 * Keeps the source picture and a rendered result. Changing the mode or strength reruns the pixel
 * pass in apply, recycles the previous result unless it is the source itself, and redraws. onDraw
 * paints the result through the matrix given by setSetUpMatrix. apply reads all pixels into one
 * array, computes each output pixel from samples of that array, and builds a new ARGB_8888 bitmap,
 * so the source is never written.
 */
package glitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Shows a picture with one glitch effect worked on its pixels. Mode -1 is none; 0-6 and 9-19 are
 * the effects; the translate value (0-100) is the strength, measured on a 400 px wide picture.
 */
public class GlitchView extends View {
    private Bitmap source;
    private Bitmap result;
    private Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mode = -1;
    private int translate;

    public GlitchView(Context context, Bitmap source) {
        super(context);
        this.source = source;
        render();
    }

    public void setSetUpMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    public void setTranslateValues(int translate) {
        this.translate = translate;
        render();
    }

    public void setMode(int mode) {
        this.mode = mode;
        render();
    }

    /** The picture as it is shown now. */
    public Bitmap getPreview() {
        // This is the view's own bitmap, and the next render or release can recycle it;
        // getResultBitmap gives a copy that lasts.
        return result;
    }

    /** A copy of the picture as it is shown now, which outlives release(). */
    public Bitmap getResultBitmap() {
        return result.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void release() {
        // When mode is below 0 the result is the source itself, so only a bitmap made by apply is
        // recycled.
        if (result != null && result != source) {
            result.recycle();
        }
        result = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result != null) {
            canvas.drawBitmap(result, matrix, paint);
        }
    }

    private void render() {
        if (result != null && result != source) {
            result.recycle();
        }
        result = mode < 0 ? source : apply(source, mode, translate);
        invalidate();
    }

    static Bitmap apply(Bitmap bitmap, int mode, int strength) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        // The offset in pixels scales with width: strength 50 gives 50 px on a 400 px picture and
        // 100 px on an 800 px one, with a minimum of 1.
        int d = Math.max(1, strength * w / 400);
        float cx = w / 2f, cy = h / 2f, radius = Math.min(w, h) / 2f;
        // The fixed seed makes the same picture, mode and strength give the same bands and grain
        // on every render.
        Random random = new Random(7);
        int band = 0, bandShift = 0;
        for (int y = 0; y < h; y++) {
            // In mode 13, once a band ends the next one is chosen, 1 to h/12 rows tall; about one
            // band in three is shifted sideways by up to d pixels either way.
            if (mode == 13 && y >= band) {
                band = y + 1 + random.nextInt(Math.max(1, h / 12));
                bandShift = random.nextInt(3) == 0 ? random.nextInt(2 * d + 1) - d : 0;
            }
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                int a = c & 0xff000000, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // The weights 77, 150 and 29 sum to 256, so the shift by 8 yields a weighted
                // brightness from 0 to 255.
                int lum = (r * 77 + g * 150 + b * 29) >> 8;
                float dx = x - cx, dy = y - cy, dist = (float) Math.hypot(dx, dy);
                switch (mode) {
                    case 0: // RGB: red left, green up, blue right
                        // Each channel comes from a different neighbour, so the channels split
                        // apart by d pixels; samples outside the picture repeat its edge.
                        c = a | red(in, w, h, x - d, y) | green(in, w, h, x, y - d) | blue(in, w, h, x + d, y);
                        break;
                    case 1: // RB
                        c = a | red(in, w, h, x - d, y) | (g << 8) | blue(in, w, h, x + d, y);
                        break;
                    case 2: // GB
                        c = a | (r << 16) | green(in, w, h, x - d, y) | blue(in, w, h, x + d, y);
                        break;
                    case 3: // RG
                        c = a | red(in, w, h, x - d, y) | green(in, w, h, x + d, y) | b;
                        break;
                    case 4: // Negative
                        c = a | (~c & 0xffffff);
                        break;
                    case 5: { // Swirl: turns more towards the centre
                        if (dist < radius) {
                            // The turn is strength/100 of a full circle at the centre and falls to
                            // 0 at the radius, so strength 100 turns the centre a whole turn;
                            // pixels outside the inscribed circle stay as they are.
                            double angle = strength / 100.0 * Math.PI * 2 * (1 - dist / radius);
                            double cos = Math.cos(angle), sin = Math.sin(angle);
                            c = at(in, w, h, (int) (cx + dx * cos - dy * sin), (int) (cy + dx * sin + dy * cos));
                        }
                        break;
                    }
                    case 6: { // Pixel: blocks of one colour
                        int size = Math.max(2, d);
                        // Snaps to the top-left pixel of its block: with size 8, x 13 reads x 8.
                        c = at(in, w, h, x - x % size, y - y % size);
                        break;
                    }
                    case 9: { // Emboss
                        // 128 is flat grey, and the brightness step from the upper-left to the
                        // lower-right neighbour lightens or darkens it.
                        int e = 128 + lum(at(in, w, h, x + 1, y + 1)) - lum(at(in, w, h, x - 1, y - 1));
                        e = clamp(e);
                        c = a | (e << 16) | (e << 8) | e;
                        break;
                    }
                    case 10: // Sepia
                        c = a | (clamp((int) (r * 0.393f + g * 0.769f + b * 0.189f)) << 16)
                                | (clamp((int) (r * 0.349f + g * 0.686f + b * 0.168f)) << 8)
                                | clamp((int) (r * 0.272f + g * 0.534f + b * 0.131f));
                        break;
                    case 11: { // Bulge: the middle swells
                        if (dist < radius && dist > 0) {
                            // Samples at radius × (dist/radius)^(strength/50). At strength 100, a
                            // point at half the radius reads from a quarter of the radius, so the
                            // middle swells; 50 leaves the picture unchanged and lower values
                            // pinch it.
                            double k = Math.pow(dist / radius, strength / 50.0) * radius / dist;
                            c = at(in, w, h, (int) (cx + dx * k), (int) (cy + dy * k));
                        }
                        break;
                    }
                    case 12: { // Cross: dark hatching, denser where the picture is dark
                        // Line spacing runs from 4 px for black to 11 px for white, so darker
                        // areas are hatched more densely, in both diagonal directions.
                        int step = 4 + lum / 32;
                        if ((x + y) % step == 0 || Math.abs(x - y) % step == 0) c = a | ((r / 3) << 16) | ((g / 3) << 8) | b / 3;
                        break;
                    }
                    case 13: // Glitch: bands slid sideways
                        c = at(in, w, h, x + bandShift, y);
                        break;
                    case 14: { // Neon: bright edges on black
                        int edge = Math.abs(lum(at(in, w, h, x + 1, y)) - lum(at(in, w, h, x - 1, y)))
                                + Math.abs(lum(at(in, w, h, x, y + 1)) - lum(at(in, w, h, x, y - 1)));
                        // Edge strength multiplies the colour by 0 to 4: a difference under 8
                        // gives black, and 32 or more gives four times the colour, clamped.
                        int f = Math.min(4, edge / 8);
                        c = a | (clamp(r * f) << 16) | (clamp(g * f) << 8) | clamp(b * f);
                        break;
                    }
                    case 15: { // Droste: the picture within itself
                        double px = dx, py = dy;
                        // Points inside the middle 60% box are pushed outwards by 1/0.6 on each
                        // pass, so the picture repeats smaller towards the centre.
                        while (Math.abs(px) < cx * 0.6 && Math.abs(py) < cy * 0.6) {
                            px /= 0.6;
                            py /= 0.6;
                        }
                        c = at(in, w, h, (int) (cx + px), (int) (cy + py));
                        break;
                    }
                    case 16: // Scanline: every other band of lines darkened
                        // Bands are d/4 rows tall, at least 1, and each odd band is halved: d 20
                        // darkens rows 5 to 9, 15 to 19 and so on.
                        if ((y / Math.max(1, d / 4)) % 2 == 1) c = a | ((r / 2) << 16) | ((g / 2) << 8) | b / 2;
                        break;
                    case 17: // RedPaper
                        c = a | (clamp(lum + 60) << 16) | (lum * 9 / 16 << 8) | lum / 2;
                        break;
                    case 18: { // Colortint: mixed towards magenta
                        int t = Math.min(100, strength);
                        // t caps the mix at 100 percent; red moves toward 255, green toward 0 and
                        // blue toward 180, each by t percent.
                        c = a | ((r + (255 - r) * t / 100) << 16) | ((g - g * t / 100) << 8) | (b + (180 - b) * t / 100);
                        break;
                    }
                    case 19: { // TV VHS: colour fringes, scanlines and grain
                        int s = Math.max(1, d / 3);
                        // One noise value per pixel, from -20 to 20, is added to all three
                        // channels.
                        int noise = random.nextInt(41) - 20;
                        // Odd rows are halved to make scanlines.
                        int dim = y % 2 == 0 ? 1 : 2;
                        // Red is read s pixels to the left and blue s pixels to the right on the
                        // same row, clamped at the edges.
                        c = a | (clamp((((in[y * w + clampX(x - s, w)] >> 16) & 0xff) + noise) / dim) << 16)
                                | (clamp((g + noise) / dim) << 8)
                                | clamp(((in[y * w + clampX(x + s, w)] & 0xff) + noise) / dim);
                        break;
                    }
                    default:
                        // Modes without a case, 7 and 8 included, copy the pixel unchanged.
                        break;
                }
                out[y * w + x] = c;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int at(int[] in, int w, int h, int x, int y) {
        // Coordinates outside the picture are clamped to the nearest edge pixel.
        return in[Math.max(0, Math.min(h - 1, y)) * w + clampX(x, w)];
    }

    private static int clampX(int x, int w) {
        return Math.max(0, Math.min(w - 1, x));
    }

    private static int red(int[] in, int w, int h, int x, int y) {
        return at(in, w, h, x, y) & 0xff0000;
    }

    private static int green(int[] in, int w, int h, int x, int y) {
        return at(in, w, h, x, y) & 0xff00;
    }

    private static int blue(int[] in, int w, int h, int x, int y) {
        return at(in, w, h, x, y) & 0xff;
    }

    private static int lum(int c) {
        return (((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
