package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape11 extends PlaceholderShape {
    public Shape11() {
        super(5, (float) Math.PI / 4);
    }
}
