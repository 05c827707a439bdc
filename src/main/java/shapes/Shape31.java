package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape31 extends PlaceholderShape {
    public Shape31() {
        super(8, (float) Math.PI / 6);
    }
}
