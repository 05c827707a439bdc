/*
 * All state is static and process-wide: a request timeout and one loaded interstitial per slot,
 * first and second. Preloading fills a slot. show empties that slot, shows the ad, and on
 * dismissal loads a replacement with no callback, so a later show succeeds only if that reload
 * filled. Rewarded ads are never kept: loadRewarded shows the ad as soon as it loads. Banners get
 * a new AdView on each call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * AdMob: two interstitial units held loaded until shown, rewarded ads loaded when asked for, and
 * banners.
 */
public abstract class AdMobNetwork {
    /**
     * In milliseconds; 0 until setTimeout is called.
     */
    private static long timeout;
    private static InterstitialAd interstitial;
    private static InterstitialAd secondInterstitial;

    public static void setTimeout(long time) {
        timeout = time;
    }

    private static AdRequest request() {
        // Each request is built with the current timeout, and the int cast wraps large values:
        // 3,000,000,000 becomes -1,294,967,296.
        return new AdRequest.Builder().setHttpTimeoutMillis((int) timeout).build();
    }

    public static void load(Activity context, final InterstitialLoadCallback callback) {
        // The interstitial id is resolved at call time, so it follows whatever country lists are
        // set by then.
        preloadInterstitial(context, AdConfig.getInstance().getAdMobInterstitialId(context), new PreloadCallback() {
            public void onAdLoaded() {
                if (callback != null) {
                    callback.onLoaded(true);
                }
            }

            public void onAdFailed() {
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }
        });
    }

    public static void preloadInterstitial(Context context, String id, PreloadCallback callback) {
        loadInterstitial(context, id, false, callback);
    }

    public static void preloadSecondInterstitial(Context context, String id, PreloadCallback callback) {
        loadInterstitial(context, id, true, callback);
    }

    private static void loadInterstitial(Context context, String id, final boolean second, final PreloadCallback callback) {
        // A failed load leaves whatever ad the slot already held.
        InterstitialAd.load(context, id, request(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd ad) {
                if (second) {
                    secondInterstitial = ad;
                } else {
                    interstitial = ad;
                }
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            public void onAdFailedToLoad(LoadAdError error) {
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
    }

    public static void showInterstitial(Activity context, InterstitialCallback callback, boolean skip) {
        show(context, callback, skip, false);
    }

    public static void showSecondInterstitial(Activity context, InterstitialCallback callback, boolean skip) {
        show(context, callback, skip, true);
    }

    /**
     * A shown unit is used up and loaded again for the next show. With none loaded, the show
     * fails. skip is always false here: AdWaterfall handles it before.
     */
    private static void show(final Activity context, final InterstitialCallback callback, boolean skip, final boolean second) {
        InterstitialAd ad = second ? secondInterstitial : interstitial;
        if (ad == null) {
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        }
        // The slot is emptied before showing so the same ad can never be shown twice; a failed
        // show leaves it empty until the next preload.
        if (second) {
            secondInterstitial = null;
        } else {
            interstitial = null;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                AdConfig config = AdConfig.getInstance();
                // The replacement id is chosen again through AdConfig, with the country lists as
                // they are at dismissal.
                loadInterstitial(context, second ? config.getAdMobSecondInterstitialId(context) : config.getAdMobInterstitialId(context), second, null);
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            public void onAdFailedToShowFullScreenContent(AdError error) {
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
        ad.show(context);
    }

    public static void loadRewarded(final Activity context, final RewardedCallback callback) {
        RewardedAd.load(context, AdConfig.getInstance().getAdMobVideoId(context), request(), new RewardedAdLoadCallback() {
            public void onAdLoaded(RewardedAd ad) {
                // A one-element array lets the reward lambda set a flag that the dismissal
                // callback then reads.
                final boolean[] rewarded = {false};
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            callback.onRewardedResult(rewarded[0]);
                        }
                    }

                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        if (callback != null) {
                            callback.onAdFailed();
                        }
                    }
                });
                // The earned-reward callback fires before dismissal, so the flag is already true
                // when the result is reported.
                ad.show(context, item -> rewarded[0] = true);
            }

            // No fill is a result without the reward, so that the waterfall moves on.
            public void onAdFailedToLoad(LoadAdError error) {
                if (callback != null) {
                    // The callback gets onRewardedResult(false) rather than onAdFailed.
                    callback.onRewardedResult(false);
                }
            }
        });
    }

    /**
     * The banner goes into layout, in place of what it held, once it has loaded.
     */
    public static void showBanner(Activity context, final ViewGroup layout, int index, String id, final BannerCallback callback, boolean gone) {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Existing children are removed only once the banner has loaded, so a failed load
                // leaves the layout as it was.
                layout.removeAllViews();
                layout.addView(adView);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            public void onAdFailedToLoad(LoadAdError error) {
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
        adView.loadAd(request());
    }
}
