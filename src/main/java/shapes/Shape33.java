package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape33 extends PlaceholderShape {
    public Shape33() {
        super(3, 0f);
    }
}
