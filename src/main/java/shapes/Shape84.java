package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape84 extends PlaceholderShape {
    public Shape84() {
        super(6, (float) -Math.PI / 2);
    }
}
