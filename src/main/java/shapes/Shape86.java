package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape86 extends PlaceholderShape {
    public Shape86() {
        super(8, (float) -Math.PI / 2);
    }
}
