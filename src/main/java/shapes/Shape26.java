package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape26 extends PlaceholderShape {
    public Shape26() {
        super(3, (float) Math.PI / 6);
    }
}
