package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape54 extends PlaceholderShape {
    public Shape54() {
        super(4, (float) Math.PI / 4);
    }
}
