/*
 * Handles the result for interstitial entry 2. A close ends with onClose. A failure shows entry 3
 * with the wrapper built in showInterstitialInOrder, which turns that last close or failure into
 * onClose as well.
 */
package app.ads;

public class InterstitialStepThree implements InterstitialCallback {
    public final InterstitialStepTwo outer;

    public InterstitialStepThree(InterstitialStepTwo outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClosed() {
        if (outer.outer.closeCallback != null)
            outer.outer.closeCallback.onClose();
    }

    @Override
    public void onAdFailed() {
        if (AdConfig.getInstance().getAdOrder().size() > 3) {
            AdWaterfall.showInterstitialNetwork(outer.outer.activity, outer.outer.skip, (String) AdConfig.getInstance().getAdOrder().get(3), outer.outer.aggressive, outer.outer.callback);
        } else if (outer.outer.closeCallback != null) {
            outer.outer.closeCallback.onClose();
        }
    }
}
