/* Stand-in for play-services-ads, which is not served: no network, no ad content. MobileAds.fill decides whether a request fills. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Shows nothing: show() grants the reward and reports the ad dismissed at once. */
public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        if (MobileAds.fill) {
            loadCallback.onAdLoaded(new RewardedAd());
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(new RewardItem() {
        });
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
