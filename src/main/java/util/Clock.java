package util;

/**
 * Monotonic time for measuring walks.
 */
public final class Clock {
    private Clock() {
    }

    /** Nanoseconds. */
    public static long now() {
        return System.nanoTime();
    }
}
