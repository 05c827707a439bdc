package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape44 extends PlaceholderShape {
    public Shape44() {
        super(8, (float) Math.PI / 4);
    }
}
