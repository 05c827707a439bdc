package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape1 extends PlaceholderShape {
    public Shape1() {
        super(5, 0f);
    }
}
