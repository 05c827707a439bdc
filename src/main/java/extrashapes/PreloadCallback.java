package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class PreloadCallback extends PlaceholderShape {
    public PreloadCallback() {
        super(5, (float) Math.PI / 4);
    }
}
