package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape78 extends PlaceholderShape {
    public Shape78() {
        super(0, (float) -Math.PI / 2);
    }
}
