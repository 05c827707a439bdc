/*
 * Receives the result of banner entry 0. A success goes to the caller, and a failure moves on to
 * entry 1 through BannerStepTwo. Its fields are later read by BannerStepTwo and BannerStepThree to
 * keep the same layout, index and hide flag.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerStepOne implements BannerCallback {
    public final BannerCallback callback;
    public final ViewGroup group;
    public final Activity activity;
    public final int adIndex;
    public final boolean hide;

    public BannerStepOne(BannerCallback callback, ViewGroup group, Activity activity, int adIndex, boolean hide) {
        this.callback = callback;
        this.group = group;
        this.activity = activity;
        this.adIndex = adIndex;
        this.hide = hide;
    }

    @Override
    public void onAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed() {
        // The order is re-read from AdConfig here rather than captured, so a change made meanwhile
        // is seen; the layout is set VISIBLE before the next try.
        if (AdConfig.getInstance().getAdOrder().size() > 1) {
            group.setVisibility(View.VISIBLE);
            AdWaterfall.showBannerNetwork(activity, group, adIndex, hide, (String) AdConfig.getInstance().getAdOrder().get(1), new BannerStepTwo(this));
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }
}
