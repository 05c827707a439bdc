package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape5 extends PlaceholderShape {
    public Shape5() {
        super(4, (float) Math.PI / 4);
    }
}
