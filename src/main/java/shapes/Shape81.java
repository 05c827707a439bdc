package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape81 extends PlaceholderShape {
    public Shape81() {
        super(4, (float) -Math.PI / 2);
    }
}
