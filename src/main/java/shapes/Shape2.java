package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape2 extends PlaceholderShape {
    public Shape2() {
        super(4, (float) -Math.PI / 2);
    }
}
