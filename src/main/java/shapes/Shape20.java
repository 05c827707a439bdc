package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape20 extends PlaceholderShape {
    public Shape20() {
        super(5, (float) -Math.PI / 2);
    }
}
