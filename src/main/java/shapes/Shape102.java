package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape102 extends PlaceholderShape {
    public Shape102() {
        super(0, (float) Math.PI / 4);
    }
}
