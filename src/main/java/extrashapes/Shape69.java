package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape69 extends PlaceholderShape {
    public Shape69() {
        super(3, 0f);
    }
}
