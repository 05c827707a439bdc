package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape13 extends PlaceholderShape {
    public Shape13() {
        super(8, (float) Math.PI / 4);
    }
}
