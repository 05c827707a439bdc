package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The AppLovin network ("al"). Its SDK is not served: this answers through StandInNetwork.
 */
public abstract class AppLovinNetwork {
    /** Whether requests fill; only a test's own call sets it to false. */
    public static boolean fill = true;

    public static void init(Context context) {
    }

    /** Without network there is nothing to time out. */
    public static void setTimeout(long time) {
    }

    public static void load(Activity context, String id, InterstitialLoadCallback callback) {
        StandInNetwork.load(fill, callback);
    }

    public static void loadRewarded(Activity context, String id, RewardedCallback callback) {
        StandInNetwork.reward(fill, callback);
    }

    public static void showBanner(Activity context, ViewGroup layout, int index, String id, BannerCallback callback) {
        StandInNetwork.banner(fill, context, layout, callback);
    }
}
