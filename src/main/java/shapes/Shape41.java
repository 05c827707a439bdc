package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape41 extends PlaceholderShape {
    public Shape41() {
        super(3, (float) Math.PI / 4);
    }
}
