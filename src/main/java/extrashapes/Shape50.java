package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape50 extends PlaceholderShape {
    public Shape50() {
        super(4, 0f);
    }
}
