package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape23 extends PlaceholderShape {
    public Shape23() {
        super(0, (float) Math.PI / 6);
    }
}
