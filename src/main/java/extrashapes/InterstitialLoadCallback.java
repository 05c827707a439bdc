package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class InterstitialLoadCallback extends PlaceholderShape {
    public InterstitialLoadCallback() {
        super(4, (float) Math.PI / 4);
    }
}
