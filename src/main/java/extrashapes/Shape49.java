package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape49 extends PlaceholderShape {
    public Shape49() {
        super(3, 0f);
    }
}
