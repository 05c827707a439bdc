package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape52 extends PlaceholderShape {
    public Shape52() {
        super(5, 0f);
    }
}
