package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The MoPub network ("mp"), which loads its interstitials itself. Its SDK is not served: this
 * answers through StandInNetwork.
 */
public abstract class MoPubNetwork {
    /** Whether requests fill; only a test's own call sets it to false. */
    public static boolean fill = true;

    public static void load(Activity context, String id, InterstitialLoadCallback callback) {
        StandInNetwork.load(fill, callback);
    }

    public static void showInterstitial(Activity context, InterstitialCallback callback) {
        StandInNetwork.show(fill, callback);
    }

    public static void loadRewarded(Activity context, String id, RewardedCallback callback) {
        StandInNetwork.reward(fill, callback);
    }

    public static void showBanner(Activity context, ViewGroup layout, int index, String id, BannerCallback callback) {
        StandInNetwork.banner(fill, context, layout, callback);
    }
}
