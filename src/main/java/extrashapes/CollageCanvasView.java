package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class CollageCanvasView extends PlaceholderShape {
    public CollageCanvasView() {
        super(6, 0f);
    }
}
