/*
 * Reports how an interstitial show ended: closed or failed.
 */
package app.ads;

public interface InterstitialCallback {
    void onAdClosed();

    void onAdFailed();
}
