package extrashapes;

import shapes.PlaceholderShape;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class RewardedCallback extends PlaceholderShape {
    public RewardedCallback() {
        super(6, (float) Math.PI / 4);
    }
}
