package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape0 extends PlaceholderShape {
    public Shape0() {
        super(4, 0f);
    }
}
