package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape32 extends PlaceholderShape {
    public Shape32() {
        super(0, 0f);
    }
}
