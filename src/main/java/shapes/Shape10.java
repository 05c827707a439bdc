package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape10 extends PlaceholderShape {
    public Shape10() {
        super(6, 0f);
    }
}
