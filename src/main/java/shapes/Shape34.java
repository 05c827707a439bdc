package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape34 extends PlaceholderShape {
    public Shape34() {
        super(4, 0f);
    }
}
