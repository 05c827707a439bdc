package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape65 extends PlaceholderShape {
    public Shape65() {
        super(5, (float) Math.PI / 6);
    }
}
