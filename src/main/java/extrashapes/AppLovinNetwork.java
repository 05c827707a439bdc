package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class AppLovinNetwork extends PlaceholderShape {
    public AppLovinNetwork() {
        super(3, 0f);
    }
}
