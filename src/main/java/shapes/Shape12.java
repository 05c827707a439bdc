package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape12 extends PlaceholderShape {
    public Shape12() {
        super(6, (float) Math.PI / 4);
    }
}
