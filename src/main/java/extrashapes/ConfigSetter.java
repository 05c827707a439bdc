package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class ConfigSetter extends PlaceholderShape {
    public ConfigSetter() {
        super(0, (float) Math.PI / 4);
    }
}
