package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape74 extends PlaceholderShape {
    public Shape74() {
        super(8, (float) Math.PI / 4);
    }
}
