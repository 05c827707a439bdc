package app.ads;

/**
 * Told when an interstitial flow ends: closed, failed or skipped.
 */
public interface CloseCallback {
    void onClose();
}
