package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape9 extends PlaceholderShape {
    public Shape9() {
        super(0, (float) Math.PI / 6);
    }
}
