package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape106 extends PlaceholderShape {
    public Shape106() {
        super(4, (float) Math.PI / 4);
    }
}
