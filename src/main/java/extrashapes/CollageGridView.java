package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class CollageGridView extends PlaceholderShape {
    public CollageGridView() {
        super(8, 0f);
    }
}
