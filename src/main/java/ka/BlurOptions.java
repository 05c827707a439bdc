package ka;

/**
 * How to blur: the size the result is worked at (0 keeps the input's) and the radius in pixels.
 */
public class BlurOptions {
    public int width;
    public int height;
    public int radius = 25;
}
