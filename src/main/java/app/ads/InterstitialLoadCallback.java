/*
 * Reports an interstitial preload as true when filled, false otherwise.
 */
package app.ads;

public interface InterstitialLoadCallback {
    void onLoaded(boolean loaded);
}
