package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape14 extends PlaceholderShape {
    public Shape14() {
        super(0, (float) -Math.PI / 2);
    }
}
