package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class InterstitialCallback extends PlaceholderShape {
    public InterstitialCallback() {
        super(3, (float) Math.PI / 4);
    }
}
