package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape38 extends PlaceholderShape {
    public Shape38() {
        super(5, 0f);
    }
}
