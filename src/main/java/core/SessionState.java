package core;

/**
 * Whether a picture session is running, as MainActivity marks it before opening the session screen.
 */
public final class SessionState {
    public static final int IDLE = 0;
    public static final int ACTIVE = 1;

    public static int current = IDLE;

    private SessionState() {
    }
}
