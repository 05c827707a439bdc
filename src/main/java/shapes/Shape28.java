package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape28 extends PlaceholderShape {
    public Shape28() {
        super(5, (float) Math.PI / 6);
    }
}
