package shapes;

/** Placeholder art for a shape slot of BaseShape.SHAPES: one solid shape in its box. */
public class Shape6 extends PlaceholderShape {
    public Shape6() {
        super(5, (float) Math.PI / 4);
    }
}
