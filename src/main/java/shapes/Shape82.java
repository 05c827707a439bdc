package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape82 extends PlaceholderShape {
    public Shape82() {
        super(5, (float) -Math.PI / 2);
    }
}
