package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape3 extends PlaceholderShape {
    public Shape3() {
        super(6, (float) Math.PI / 6);
    }
}
