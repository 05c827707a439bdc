package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape47 extends PlaceholderShape {
    public Shape47() {
        super(0, (float) Math.PI / 4);
    }
}
