package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape80 extends PlaceholderShape {
    public Shape80() {
        super(3, (float) -Math.PI / 2);
    }
}
