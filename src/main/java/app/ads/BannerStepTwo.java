/*
 * Handles the result for banner entry 1. A success goes to the caller saved in BannerStepOne. A
 * failure makes the layout visible and shows entry 2 wrapped in BannerStepThree, or reports
 * failure when the order has only two entries.
 */
package app.ads;

import android.view.View;

public class BannerStepTwo implements BannerCallback {
    public final BannerStepOne outer;

    public BannerStepTwo(BannerStepOne outer) {
        this.outer = outer;
    }

    @Override
    public void onAdLoaded() {
        if (outer.callback != null)
            outer.callback.onAdLoaded();
    }

    @Override
    public void onAdFailed() {
        if (AdConfig.getInstance().getAdOrder().size() > 2) {
            outer.group.setVisibility(View.VISIBLE);
            AdWaterfall.showBannerNetwork(outer.activity, outer.group, outer.adIndex, outer.hide, (String) AdConfig.getInstance().getAdOrder().get(2), new BannerStepThree(this));
        } else if (outer.callback != null) {
            outer.callback.onAdFailed();
        }
    }
}
