package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape40 extends PlaceholderShape {
    public Shape40() {
        super(0, (float) Math.PI / 4);
    }
}
