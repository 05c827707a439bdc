/*
 * Reports whether a preload filled a slot or failed.
 */
package app.ads;

public interface PreloadCallback {
    void onAdLoaded();

    void onAdFailed();
}
