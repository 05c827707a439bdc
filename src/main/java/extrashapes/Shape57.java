package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape57 extends PlaceholderShape {
    public Shape57() {
        super(6, 0f);
    }
}
