package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape61 extends PlaceholderShape {
    public Shape61() {
        super(8, (float) -Math.PI / 2);
    }
}
