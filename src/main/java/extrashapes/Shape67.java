package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape67 extends PlaceholderShape {
    public Shape67() {
        super(8, (float) Math.PI / 6);
    }
}
