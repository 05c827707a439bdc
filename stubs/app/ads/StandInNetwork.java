package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad networks whose SDKs are not served (Facebook, AppLovin, "is" and "mp"):
 * their wrappers answer through it without network, and each wrapper's fill flag, set only by a
 * test's own call, decides whether a request fills. A filled ad shows nothing: an interstitial
 * closes at once, a rewarded ad grants the reward, and a banner is an empty view.
 */
public abstract class StandInNetwork {

    public static void load(boolean fill, InterstitialLoadCallback callback) {
        if (callback != null) {
            callback.onLoaded(fill);
        }
    }

    public static void preload(boolean fill, PreloadCallback callback) {
        if (callback != null && fill) {
            callback.onAdLoaded();
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }

    public static void show(boolean loaded, InterstitialCallback callback) {
        if (callback != null && loaded) {
            callback.onAdClosed();
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }

    /** No fill is a result without the reward, so that the waterfall moves on. */
    public static void reward(boolean fill, RewardedCallback callback) {
        if (callback != null) {
            callback.onRewardedResult(fill);
        }
    }

    public static void banner(boolean fill, Activity context, ViewGroup layout, BannerCallback callback) {
        if (fill) {
            layout.removeAllViews();
            layout.addView(new View(context));
        }
        if (callback != null && fill) {
            callback.onAdLoaded();
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }
}
