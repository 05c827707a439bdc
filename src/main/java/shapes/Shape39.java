package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape39 extends PlaceholderShape {
    public Shape39() {
        super(6, 0f);
    }
}
