package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape63 extends PlaceholderShape {
    public Shape63() {
        super(3, (float) Math.PI / 6);
    }
}
