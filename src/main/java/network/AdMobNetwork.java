package network;

/**
 * The transport's clock: wall time in milliseconds.
 */
public class AdMobNetwork {
    public long getTime() {
        return System.currentTimeMillis();
    }
}
