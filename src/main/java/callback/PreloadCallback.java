package callback;

/**
 * Told once whether an event was scheduled: null on success, else the error.
 */
public interface PreloadCallback {
    void onResult(Exception error);
}
