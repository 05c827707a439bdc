package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class BannerCallback extends PlaceholderShape {
    public BannerCallback() {
        super(4, 0f);
    }
}
