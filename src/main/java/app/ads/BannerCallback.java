/*
 * Reports whether a banner request filled or failed.
 */
package app.ads;

public interface BannerCallback {
    void onAdLoaded();

    void onAdFailed();
}
