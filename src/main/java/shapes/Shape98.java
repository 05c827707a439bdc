package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape98 extends PlaceholderShape {
    public Shape98() {
        super(4, (float) Math.PI / 6);
    }
}
