package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape18 extends PlaceholderShape {
    public Shape18() {
        super(3, (float) -Math.PI / 2);
    }
}
