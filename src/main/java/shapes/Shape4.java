package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape4 extends PlaceholderShape {
    public Shape4() {
        super(8, 0f);
    }
}
