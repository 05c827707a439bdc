/*
 * Handles the result for banner entry 2. A success goes to the original caller, and a failure
 * shows entry 3 with the caller's own callback, so that last result reaches the caller directly.
 * All state is reached through BannerStepTwo's reference to BannerStepOne.
 */
package app.ads;

import android.view.View;

public class BannerStepThree implements BannerCallback {
    public final BannerStepTwo outer;

    public BannerStepThree(BannerStepTwo outer) {
        this.outer = outer;
    }

    @Override
    public void onAdLoaded() {
        if (outer.outer.callback != null)
            outer.outer.callback.onAdLoaded();
    }

    @Override
    public void onAdFailed() {
        if (AdConfig.getInstance().getAdOrder().size() > 3) {
            outer.outer.group.setVisibility(View.VISIBLE);
            AdWaterfall.showBannerNetwork(outer.outer.activity, outer.outer.group, outer.outer.adIndex, outer.outer.hide, (String) AdConfig.getInstance().getAdOrder().get(3), outer.outer.callback);
        } else {
            if (outer.outer.callback != null)
                outer.outer.callback.onAdFailed();
        }
    }
}
