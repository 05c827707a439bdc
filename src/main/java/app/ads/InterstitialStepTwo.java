/*
 * Handles the result for interstitial entry 1. A close ends with onClose, and a failure shows
 * entry 2 wrapped in InterstitialStepThree, or calls onClose when the order has only two entries.
 * skip and aggressive come from InterstitialStepOne.
 */
package app.ads;

public class InterstitialStepTwo implements InterstitialCallback {
    public final InterstitialStepOne outer;

    public InterstitialStepTwo(InterstitialStepOne outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClosed() {
        if (outer.closeCallback != null)
            outer.closeCallback.onClose();
    }

    @Override
    public void onAdFailed() {
        if (AdConfig.getInstance().getAdOrder().size() > 2) {
            AdWaterfall.showInterstitialNetwork(outer.activity, outer.skip, (String) AdConfig.getInstance().getAdOrder().get(2), outer.aggressive, new InterstitialStepThree(this));
        } else if (outer.closeCallback != null) {
            outer.closeCallback.onClose();
        }
    }
}
