package app.ads;

import android.app.Activity;

import java.util.List;

/**
 * Walks up to four entries of list. Each onRewardedResult moves to the next entry while one
 * remains, and onAdFailed at any step goes straight to callback. Example: with three entries,
 * callback receives the third entry's result; with one entry, it receives the first.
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
    public void onRewardedResult(boolean show) {

        if (list.size() > 1) {
            AdWaterfall.loadRewardedNetwork(activity, (String) list.get(1), new RewardedCallback() {
                @Override
                public void onRewardedResult(boolean show) {
                    if (list.size() > 2) {
                        AdWaterfall.loadRewardedNetwork(activity, (String) list.get(2), new RewardedCallback() {
                            @Override
                            public void onRewardedResult(boolean show) {
                                if (list.size() > 3) {
                                    // Entry 3 reports to callback directly, and entries past it
                                    // are never loaded.
                                    AdWaterfall.loadRewardedNetwork(activity, (String) list.get(3), callback);
                                } else {
                                    if (callback != null) {
                                        callback.onRewardedResult(show);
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
                            callback.onRewardedResult(show);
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
                callback.onRewardedResult(show);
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
