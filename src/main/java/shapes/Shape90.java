package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape90 extends PlaceholderShape {
    public Shape90() {
        super(3, (float) Math.PI / 6);
    }
}
