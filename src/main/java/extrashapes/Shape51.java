package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape51 extends PlaceholderShape {
    public Shape51() {
        super(5, (float) Math.PI / 4);
    }
}
