package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape46 extends PlaceholderShape {
    public Shape46() {
        super(3, (float) -Math.PI / 2);
    }
}
