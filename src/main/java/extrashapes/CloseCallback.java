package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class CloseCallback extends PlaceholderShape {
    public CloseCallback() {
        super(5, 0f);
    }
}
