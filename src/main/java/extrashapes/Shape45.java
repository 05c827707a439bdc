package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape45 extends PlaceholderShape {
    public Shape45() {
        super(0, (float) -Math.PI / 2);
    }
}
