package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape60 extends PlaceholderShape {
    public Shape60() {
        super(6, (float) -Math.PI / 2);
    }
}
