/*
 * Maps one packed ARGB colour to another for a single step type: the channels are unpacked,
 * changed, clamped to 0–255 and repacked with the alpha untouched.
 */
package app.filter.op;

/** One colour step of a filter, worked on each pixel. */
public class FilterOp {
    public static final int NONE = 0;
    public static final int GRAY = 1;
    public static final int SEPIA = 2;
    public static final int WARM = 3;
    public static final int COOL = 4;
    public static final int BRIGHT = 5;
    public static final int CONTRAST = 6;
    public static final int FADE = 7;

    public final int type;

    public FilterOp(int type) {
        this.type = type;
    }

    public int apply(int color) {
        // The unsigned shift keeps alpha in 0–255 even when the colour's top bit is set.
        int a = color >>> 24, r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        int nr = r, ng = g, nb = b;
        switch (type) {
            case GRAY:
                // The weights add to 256, so shifting by 8 gives a weighted mean: white yields
                // (255 * 256) >> 8 = 255.
                nr = ng = nb = (r * 77 + g * 150 + b * 29) >> 8;
                break;
            case SEPIA:
                // These sums can pass 255; white gives 344 red before clamp brings it to 255.
                nr = (int) (r * 0.393f + g * 0.769f + b * 0.189f);
                ng = (int) (r * 0.349f + g * 0.686f + b * 0.168f);
                nb = (int) (r * 0.272f + g * 0.534f + b * 0.131f);
                break;
            case WARM:
                nr = r + 30;
                nb = b - 30;
                break;
            case COOL:
                nr = r - 30;
                nb = b + 30;
                break;
            case BRIGHT:
                nr = r + 40;
                ng = g + 40;
                nb = b + 40;
                break;
            case CONTRAST:
                // Spreads values 1.5 times away from mid-grey: 200 becomes 236 and 50 becomes 11.
                nr = (r - 128) * 3 / 2 + 128;
                ng = (g - 128) * 3 / 2 + 128;
                nb = (b - 128) * 3 / 2 + 128;
                break;
            case FADE:
                // Squeezes the range upward: 0 becomes 48 and 255 becomes 239.
                nr = r * 3 / 4 + 48;
                ng = g * 3 / 4 + 48;
                nb = b * 3 / 4 + 48;
                break;
            default:
                // NONE and any unknown type return the colour unchanged and skip the repack.
                return color;
        }
        return (a << 24) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
