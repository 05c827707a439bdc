package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The ad network "is", which loads its interstitials itself. Its SDK is not served: this answers
 * through StandInNetwork.
 */
public abstract class IsNetwork {
    /** Whether requests fill; only a test's own call sets it to false. */
    public static boolean fill = true;

    /** Without network there is nothing to time out. */
    public static void setTimeout(long time) {
    }

    public static void load(Activity context, InterstitialLoadCallback callback) {
        StandInNetwork.load(fill, callback);
    }

    public static void showInterstitial(Activity context, InterstitialCallback callback) {
        StandInNetwork.show(fill, callback);
    }

    public static void loadRewarded(Activity context, RewardedCallback callback) {
        StandInNetwork.reward(fill, callback);
    }

    public static void showBanner(Activity context, ViewGroup layout, int index, BannerCallback callback) {
        StandInNetwork.banner(fill, context, layout, callback);
    }
}
