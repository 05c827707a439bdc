package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape58 extends PlaceholderShape {
    public Shape58() {
        super(4, (float) -Math.PI / 2);
    }
}
