package network;

/**
 * The transport's clock: wall time in milliseconds.
 */
public class WallClock {
    public long getTime() {
        return System.currentTimeMillis();
    }
}
