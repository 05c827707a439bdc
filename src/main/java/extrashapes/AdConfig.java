package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class AdConfig extends PlaceholderShape {
    public AdConfig() {
        super(0, 0f);
    }
}
