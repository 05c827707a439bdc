package facebook;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ads.BannerCallback;
import app.ads.InterstitialCallback;
import app.ads.InterstitialLoadCallback;
import app.ads.PreloadCallback;
import app.ads.RewardedCallback;
import app.ads.StandInNetwork;

/**
 * The Facebook network ("fb"), with two interstitial units that must be preloaded before they
 * show. Its SDK is not served: this answers through StandInNetwork.
 */
public abstract class FacebookNetwork {
    /** Whether requests fill; only a test's own call sets it to false. */
    public static boolean fill = true;
    private static boolean interstitialLoaded;
    private static boolean secondInterstitialLoaded;

    public static void init(Context context) {
    }

    public static void load(Activity context, String id, InterstitialLoadCallback callback) {
        StandInNetwork.load(fill, callback);
    }

    public static void preloadInterstitial(Context context, String id, PreloadCallback callback) {
        interstitialLoaded = fill;
        StandInNetwork.preload(fill, callback);
    }

    public static void preloadSecondInterstitial(Context context, String id) {
        secondInterstitialLoaded = fill;
    }

    public static void showInterstitial(Activity context, InterstitialCallback callback) {
        StandInNetwork.show(interstitialLoaded, callback);
    }

    public static void showSecondInterstitial(Activity context, InterstitialCallback callback) {
        StandInNetwork.show(secondInterstitialLoaded, callback);
    }

    public static void loadRewarded(Activity context, String id, RewardedCallback callback) {
        StandInNetwork.reward(fill, callback);
    }

    public static void showBanner(Activity context, ViewGroup layout, int index, String id, BannerCallback callback) {
        StandInNetwork.banner(fill, context, layout, callback);
    }
}
