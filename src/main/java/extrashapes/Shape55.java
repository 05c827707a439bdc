package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape55 extends PlaceholderShape {
    public Shape55() {
        super(6, (float) Math.PI / 4);
    }
}
