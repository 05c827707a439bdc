package callback;

/**
 * Told once whether an event was scheduled: null on success, else the error.
 */
public interface TransportScheduleCallback {
    void onResult(Exception error);
}
