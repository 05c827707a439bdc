package app.ads;

import android.app.Activity;

/**
 * On failure, moves a show on to entry 1 of the ad order; a close at any step ends the chain with
 * onClose. skip and aggressive are passed on.
 */
public class InterstitialStepOne implements InterstitialCallback {
    public final CloseCallback closeCallback;
    public final Activity activity;
    public final boolean skip;
    public final boolean aggressive;
    public final InterstitialCallback callback;

    public InterstitialStepOne(CloseCallback closeCallback, Activity activity, boolean skip, boolean aggressive, InterstitialCallback callback) {
        this.closeCallback = closeCallback;
        this.activity = activity;
        this.skip = skip;
        this.aggressive = aggressive;
        this.callback = callback;
    }


    @Override
    public void onAdClosed() {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    @Override
    public void onAdFailed() {
        if (AdConfig.getInstance().getAdOrder().size() > 1) {
            AdWaterfall.showInterstitialNetwork(activity, skip, (String) AdConfig.getInstance().getAdOrder().get(1), aggressive, new InterstitialStepTwo(this));
        } else {
            if (closeCallback != null) {
                closeCallback.onClose();
            }
        }
    }
}
