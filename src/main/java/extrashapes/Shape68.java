package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape68 extends PlaceholderShape {
    public Shape68() {
        super(0, 0f);
    }
}
