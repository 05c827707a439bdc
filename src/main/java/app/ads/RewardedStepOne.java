/*
 * Chains rewarded loads over a list supplied by the caller, each level an anonymous callback that
 * either forwards the result or loads the next entry. Unlike the banner and interstitial chains,
 * it uses the list captured at construction rather than re-reading AdConfig.
 */
package app.ads;

import android.app.Activity;

import java.util.List;

/**
 * Walks up to four entries of list. An onRewardedResult without the reward moves to the next entry
 * while one remains; a reward, or onAdFailed at any step, goes straight to callback.
 */
public class RewardedStepOne implements RewardedCallback {
    public final RewardedCallback callback;
    public final List list;
    public final Activity activity;

    public RewardedStepOne(RewardedCallback callback, List list, Activity activity) {
        this.callback = callback;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onRewardedResult(boolean rewarded) {

        // Example: with list ["sa","am"], "sa" reports false and 2 > 1, so "am" loads; if it also
        // reports false, 2 is not > 2 and the caller gets onRewardedResult(false).
        if (!rewarded && list.size() > 1) {
            AdWaterfall.loadRewardedNetwork(activity, (String) list.get(1), new RewardedCallback() {
                @Override
                public void onRewardedResult(boolean rewarded) {
                    if (!rewarded && list.size() > 2) {
                        AdWaterfall.loadRewardedNetwork(activity, (String) list.get(2), new RewardedCallback() {
                            @Override
                            public void onRewardedResult(boolean rewarded) {
                                if (!rewarded && list.size() > 3) {
                                    // Passing callback itself means the fourth entry's result,
                                    // whether rewarded or not, ends the chain.
                                    AdWaterfall.loadRewardedNetwork(activity, (String) list.get(3), callback);
                                } else {
                                    if (callback != null) {
                                        callback.onRewardedResult(rewarded);
                                    }
                                }
                            }

                            @Override
                            public void onAdFailed() {
                                if (callback != null) {
                                    callback.onAdFailed();
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onRewardedResult(rewarded);
                        }
                    }
                }

                @Override
                public void onAdFailed() {
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onRewardedResult(rewarded);
            }
        }
    }

    @Override
    public void onAdFailed() {
        if (callback != null) {
            callback.onAdFailed();
        }
    }
}
