package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape48 extends PlaceholderShape {
    public Shape48() {
        super(0, 0f);
    }
}
