package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape66 extends PlaceholderShape {
    public Shape66() {
        super(6, (float) Math.PI / 6);
    }
}
