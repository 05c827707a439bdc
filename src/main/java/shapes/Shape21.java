package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape21 extends PlaceholderShape {
    public Shape21() {
        super(6, (float) -Math.PI / 2);
    }
}
