package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape62 extends PlaceholderShape {
    public Shape62() {
        super(0, (float) Math.PI / 6);
    }
}
