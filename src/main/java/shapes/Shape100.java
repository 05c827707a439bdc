package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape100 extends PlaceholderShape {
    public Shape100() {
        super(8, 0f);
    }
}
