package eraser;

/**
 * The brush settings of the eraser tools.
 */
public class BrushSettings {
    /** Told when the brush settings change. */
    public interface Listener {
    }
}
