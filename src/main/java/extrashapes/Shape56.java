package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape56 extends PlaceholderShape {
    public Shape56() {
        super(8, 0f);
    }
}
