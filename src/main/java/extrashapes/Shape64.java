package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape64 extends PlaceholderShape {
    public Shape64() {
        super(4, (float) Math.PI / 6);
    }
}
