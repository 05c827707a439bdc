/*
 * Runs ad requests across ad networks named by short codes, trying them in the order kept in
 * AdConfig, with "am" alone used when no order is set. initAds copies stored settings from
 * PrefsStore into ConfigSetter and AdConfig, starts the chosen SDKs and then preloads. Each show
 * or load starts at entry 0 through a per-network dispatch method. The step callback classes carry
 * a failure on to entries 1 to 3 by calling that same method again. Interstitial and banner chains
 * re-read AdConfig's order at every step, while the rewarded chain keeps the list it was given.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import facebook.FacebookNetwork;
import prefs.PrefsStore;
import util.StringUtils;

/**
 * All members are static, so callers use the class without an instance.
 */
public abstract class AdWaterfall {

    /**
     * Turns JSON array text into a list of strings with optString, so non-string elements become
     * their string form; for example ["6",7] gives "6" and "7". Text that is not a JSON array
     * throws JSONException, which initAds catches and prints.
     */
    public static List parseStringList(String value) throws JSONException {
        JSONArray array = new JSONArray(value);
        ArrayList list = new ArrayList();
        int index = 0;
        while (index < array.length()) {
            list.add(array.optString(index));
            index++;
        }
        return list;
    }

    /**
     * Picks the fullscreen order first, then the general ad order, and falls back to a one-entry
     * list holding "am"; the chosen list goes to loadInterstitialInOrder.
     */
    public static void preloadInterstitials(Activity context, InterstitialLoadCallback callback) {
        List order;
        // The fullscreen order wins even when an ad order is also set.
        if (AdConfig.getInstance().hasFullscreenOrder()) {
            order = AdConfig.getInstance().getFullscreenOrder();
        } else if (AdConfig.getInstance().hasAdOrder()) {
            order = AdConfig.getInstance().getAdOrder();
        } else {
            order = new ArrayList();
            order.add("am");
        }
        loadInterstitialInOrder(context, order, callback);
    }

    /**
     * Starts a load for every recognised entry in turn without waiting for any result, handing the
     * same callback to each network; a null list loads nothing. "sa" passes this check but
     * loadInterstitialNetwork does nothing for it.
     */
    public static void loadInterstitialInOrder(Activity context, List order, InterstitialLoadCallback callback) {
        if (order != null) {
            Iterator iterator = order.iterator();
            while (iterator.hasNext()) {
                String network = (String) iterator.next();
                // Unknown network names are skipped
                if (network.equals("am") ||
                        network.equals("fb") ||
                        network.equals("al") ||
                        network.equals("is") ||
                        network.equals("sa") ||
                        network.equals("mp")) {
                    loadInterstitialNetwork(context, callback, network);
                }
            }
        }
    }

    /**
     * Sends one code to its network's loader; "al", "fb" and "mp" also get the fullscreen unit id
     * from AdConfig. "sa" neither loads nor calls back, so a callback waiting on it gets no
     * result. The final onLoaded(false) branch runs only for codes outside the six, which
     * loadInterstitialInOrder filters out, so only direct callers reach it.
     */
    public static void loadInterstitialNetwork(final Activity context, InterstitialLoadCallback callback, String network) {
        if (network.equals("am")) {
            AdMobNetwork.load(context, callback);
        } else if (network.equals("sa")) {
            // nothing to load for "sa"
        } else {
            if (network.equals("al")) {
                AppLovinNetwork.load(context, AdConfig.getInstance().getAppLovinFullscreenId(context), callback);
            } else if (network.equals("is")) {
                IsNetwork.load(context, callback);
            } else if (network.equals("fb")) {
                FacebookNetwork.load(context, AdConfig.getInstance().getFacebookFullscreenId(context), callback);
            } else if (network.equals("mp")) {
                MoPubNetwork.load(context, AdConfig.getInstance().getMoPubFullscreenId(context), callback);
            } else if (callback != null) {
                callback.onLoaded(false);
            }
        }
    }

    /**
     * Shorthand that starts AdMob and Facebook and leaves the appodeal and applovin flags off.
     */
    public static void init(Context context, String networkOrder) {
        initAds(context, networkOrder, true, true, false, false);
    }

    /**
     * Reads each stored setting through PrefsStore and copies it on only when non-empty, so a
     * missing or blank value leaves the earlier setting in place. The boolean flags then choose
     * which SDK start-ups run. preloadAllNetworks runs last because it reads the ad order set
     * earlier in this method.
     */
    public static void initAds(final Context context, String networkOrder, boolean admob, boolean facebook, boolean appodeal, boolean applovin) {
        PrefsStore.setNetworkOrder(networkOrder);
        String networkList = PrefsStore.getNetworkList(context);
        // Every setting below follows the same read, skip-if-empty, copy pattern, and all of them
        // come before the SDK start-up and preloading at the end.
        if (!StringUtils.isEmpty(networkList)) {
            ConfigSetter.setNetworkList(networkList);
        }
        String admobInterId = PrefsStore.getAdMobInterId(context);
        if (!StringUtils.isEmpty(admobInterId)) {
            ConfigSetter.setAdMobInterId(admobInterId);
        }
        String admobHomeInterId = PrefsStore.getAdMobHomeInterId(context);
        if (!StringUtils.isEmpty(admobHomeInterId)) {
            ConfigSetter.setAdMobHomeInterId(admobHomeInterId);
        }
        String admobNativeId = PrefsStore.getAdMobNativeId(context);
        if (!StringUtils.isEmpty(admobNativeId)) {
            ConfigSetter.setAdMobNativeId(admobNativeId);
        }
        String admobVideoId = PrefsStore.getAdMobVideoId(context);
        if (!StringUtils.isEmpty(admobVideoId)) {
            ConfigSetter.setAdMobVideoId(admobVideoId);
        }
        String admobOpenAdId = PrefsStore.getAdMobOpenAdId(context);
        if (!StringUtils.isEmpty(admobOpenAdId)) {
            ConfigSetter.setAdMobOpenAdId(admobOpenAdId);
        }
        String SA_APP_ID = PrefsStore.getStartAppAppId(context);
        if (!StringUtils.isEmpty(SA_APP_ID)) {
            ConfigSetter.setStartAppAppId(SA_APP_ID);
        }
        String SA_BANNER_AD_TAG = PrefsStore.getStartAppBannerTag(context);
        if (!StringUtils.isEmpty(SA_BANNER_AD_TAG)) {
            ConfigSetter.setStartAppBannerTag(SA_BANNER_AD_TAG);
        }
        String SA_INTER_AD_TAG = PrefsStore.getStartAppInterTag(context);
        if (!StringUtils.isEmpty(SA_INTER_AD_TAG)) {
            ConfigSetter.setStartAppInterTag(SA_INTER_AD_TAG);
        }
        String SA_HOME_AD_TAG = PrefsStore.getStartAppHomeTag(context);
        if (!StringUtils.isEmpty(SA_HOME_AD_TAG)) {
            ConfigSetter.setStartAppHomeTag(SA_HOME_AD_TAG);
        }
        String SA_APP_BOX_AD_TAG = PrefsStore.getStartAppAppBoxTag(context);
        if (!StringUtils.isEmpty(SA_APP_BOX_AD_TAG)) {
            ConfigSetter.setStartAppAppBoxTag(SA_APP_BOX_AD_TAG);
        }
        String SA_APP_NATIVE_TAG = PrefsStore.getStartAppNativeTag(context);
        if (!StringUtils.isEmpty(SA_APP_NATIVE_TAG)) {
            ConfigSetter.setStartAppNativeTag(SA_APP_NATIVE_TAG);
        }
        String SA_ENABLE_APPNEXT = PrefsStore.getStartAppEnableAppnext(context);
        if (!StringUtils.isEmpty(SA_ENABLE_APPNEXT)) {
            ConfigSetter.setStartAppEnableAppnext(SA_ENABLE_APPNEXT);
        }
        // Zero or negative timeouts are ignored; a positive one goes to the three networks that
        // applyTimeouts covers.
        long ad_timeout = PrefsStore.getAdTimeout(context);
        if (ad_timeout > 0) {
            applyTimeouts(ad_timeout);
        }
        String IN_APP_ID = PrefsStore.getInMobiAppId(context);
        if (!StringUtils.isEmpty(IN_APP_ID)) {
            ConfigSetter.setInMobiAppId(IN_APP_ID);
        }
        String IN_BANNER_ID = PrefsStore.getInMobiBannerId(context);
        if (!StringUtils.isEmpty(IN_BANNER_ID)) {
            ConfigSetter.setInMobiBannerId(IN_BANNER_ID);
        }
        String IN_INTER_ID = PrefsStore.getInMobiInterId(context);
        if (!StringUtils.isEmpty(IN_INTER_ID)) {
            ConfigSetter.setInMobiInterId(IN_INTER_ID);
        }
        String IN_COLLAGEMAKER_ID = PrefsStore.getInMobiCollageMakerId(context);
        if (!StringUtils.isEmpty(IN_COLLAGEMAKER_ID)) {
            ConfigSetter.setInMobiCollageMakerId(IN_COLLAGEMAKER_ID);
        }
        String FACEBOOK_BANNER_ID = PrefsStore.getFacebookBannerId(context);
        if (!StringUtils.isEmpty(FACEBOOK_BANNER_ID)) {
            ConfigSetter.setFacebookBannerId(FACEBOOK_BANNER_ID);
        }
        String FACEBOOK_INTER_ID = PrefsStore.getFacebookInterId(context);
        if (!StringUtils.isEmpty(FACEBOOK_INTER_ID)) {
            ConfigSetter.setFacebookInterId(FACEBOOK_INTER_ID);
        }
        String FACEBOOK_INTER_NON_REWARD_ID = PrefsStore.getFacebookInterNonRewardId(context);
        if (!StringUtils.isEmpty(FACEBOOK_INTER_NON_REWARD_ID)) {
            ConfigSetter.setFacebookInterNonRewardId(FACEBOOK_INTER_NON_REWARD_ID);
        }
        String FACEBOOK_NATIVE_ID = PrefsStore.getFacebookNativeId(context);
        if (!StringUtils.isEmpty(FACEBOOK_NATIVE_ID)) {
            ConfigSetter.setFacebookNativeId(FACEBOOK_NATIVE_ID);
        }
        String FACEBOOK_REWARDED_INTER_ID = PrefsStore.getFacebookRewardedInterId(context);
        if (!StringUtils.isEmpty(FACEBOOK_REWARDED_INTER_ID)) {
            ConfigSetter.setFacebookRewardedInterId(FACEBOOK_REWARDED_INTER_ID);
        }
        String FACEBOOK_NATIVE_VIDEO_ID = PrefsStore.getFacebookNativeVideoId(context);
        if (!StringUtils.isEmpty(FACEBOOK_NATIVE_VIDEO_ID)) {
            ConfigSetter.setFacebookNativeVideoId(FACEBOOK_NATIVE_VIDEO_ID);
        }
        // The ad order is stored as JSON array text and parsed element by element; for example
        // ["fb","am"] makes "fb" the first network tried. A parse failure is printed and leaves
        // the previous order unchanged.
        String AD_ORDER = PrefsStore.getAdOrder(context);
        if (!StringUtils.isEmpty(AD_ORDER)) {
            try {
                JSONArray jsonArray = new JSONArray(AD_ORDER);
                ArrayList<String> orderList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    orderList.add(jsonArray.optString(i));
                }
                AdConfig.getInstance().setAdOrder(orderList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // hour_to_show and the two country lists each go through parseStringList in their own try
        // block, so a bad value in one does not stop the others.
        String hour_to_show = PrefsStore.getHourToShow(context);
        if (!StringUtils.isEmpty(hour_to_show)) {
            try {
                AdConfig.getInstance().setHourToShow(parseStringList(hour_to_show));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String ad_country1 = PrefsStore.getString(context, "ad_country1");
        if (!StringUtils.isEmpty(ad_country1)) {
            try {
                AdConfig.getInstance().setAdCountry1(parseStringList(ad_country1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String ad_country2 = PrefsStore.getString(context, "ad_country2");
        if (!StringUtils.isEmpty(ad_country2)) {
            try {
                AdConfig.getInstance().setAdCountry2(parseStringList(ad_country2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The am1 and am2 values are read by literal key names through PrefsStore.getString, each
        // fed to its own setter.
        String AM1_BA_ID = PrefsStore.getString(context, "am1_ba");
        if (!StringUtils.isEmpty(AM1_BA_ID)) {
            ConfigSetter.setAm1BannerId(AM1_BA_ID);
        }
        String AM1_IN_ID = PrefsStore.getString(context, "am1_in");
        if (!StringUtils.isEmpty(AM1_IN_ID)) {
            ConfigSetter.setAm1InterId(AM1_IN_ID);
        }
        String AM1_HOME_IN_ID = PrefsStore.getString(context, "am1_home_in");
        if (!StringUtils.isEmpty(AM1_HOME_IN_ID)) {
            ConfigSetter.setAm1HomeInterId(AM1_HOME_IN_ID);
        }
        String AM1_NA_ID = PrefsStore.getString(context, "am1_na");
        if (!StringUtils.isEmpty(AM1_NA_ID)) {
            ConfigSetter.setAm1NativeId(AM1_NA_ID);
        }
        String AM1_VI_ID = PrefsStore.getString(context, "am1_vi");
        if (!StringUtils.isEmpty(AM1_VI_ID)) {
            ConfigSetter.setAm1VideoId(AM1_VI_ID);
        }
        String AM1_OA_ID = PrefsStore.getString(context, "am1_oa");
        if (!StringUtils.isEmpty(AM1_OA_ID)) {
            ConfigSetter.setAm1OpenAdId(AM1_OA_ID);
        }
        String AM2_BA_ID = PrefsStore.getString(context, "am2_ba");
        if (!StringUtils.isEmpty(AM2_BA_ID)) {
            ConfigSetter.setAm2BannerId(AM2_BA_ID);
        }
        String AM2_IN_ID = PrefsStore.getString(context, "am2_in");
        if (!StringUtils.isEmpty(AM2_IN_ID)) {
            ConfigSetter.setAm2InterId(AM2_IN_ID);
        }
        String AM2_HOME_IN_ID = PrefsStore.getString(context, "am2_home_in");
        if (!StringUtils.isEmpty(AM2_HOME_IN_ID)) {
            ConfigSetter.setAm2HomeInterId(AM2_HOME_IN_ID);
        }
        String AM2_NA_ID = PrefsStore.getString(context, "am2_na");
        if (!StringUtils.isEmpty(AM2_NA_ID)) {
            ConfigSetter.setAm2NativeId(AM2_NA_ID);
        }
        String AM2_VI_ID = PrefsStore.getString(context, "am2_vi");
        if (!StringUtils.isEmpty(AM2_VI_ID)) {
            ConfigSetter.setAm2VideoId(AM2_VI_ID);
        }
        String AM2_OA_ID = PrefsStore.getString(context, "am2_oa");
        if (!StringUtils.isEmpty(AM2_OA_ID)) {
            ConfigSetter.setAm2OpenAdId(AM2_OA_ID);
        }
        // Each flag starts one SDK; appodeal leads to onInitDone instead of an SDK call.
        if (admob) {
            MobileAds.initialize(context);
        }
        if (facebook) {
            FacebookNetwork.init(context);
        }
        if (appodeal) {
            onInitDone(context);
        }
        if (applovin) {
            AppLovinNetwork.init(context);
        }
        // Preloading uses whatever ad order was parsed above, or "am" alone if none was.
        preloadAllNetworks(context);
    }

    // Tries the configured networks in order, up to four, moving on when one fails
    public static void preloadAllNetworks(final Context context) {
        // Without an ad order only "am" is preloaded, with a null callback, so no fallback
        // follows.
        String network = "am";
        PreloadCallback preloadAdCallback = null;
        if (AdConfig.getInstance().hasAdOrder()) {
            // Each nested onAdFailed checks the order size before reading the next index, and
            // onAdLoaded does nothing, which ends the chain. Example: with order ["sa","fb","am"],
            // "sa" fails at once and 3 > 1, so "fb" is preloaded. If "fb" fails, 3 > 2, so "am" is
            // tried. If "am" fails, 3 is not > 3, so the chain stops.
            network = (String) AdConfig.getInstance().getAdOrder().get(0);
            preloadAdCallback = new PreloadCallback() {
                public void onAdLoaded() {
                }

                public void onAdFailed() {
                    if (AdConfig.getInstance().getAdOrder().size() > 1) {
                        AdWaterfall.preloadNetwork(context, (String) AdConfig.getInstance().getAdOrder().get(1), new PreloadCallback() {
                            public void onAdLoaded() {
                            }

                            public void onAdFailed() {
                                if (AdConfig.getInstance().getAdOrder().size() > 2) {
                                    AdWaterfall.preloadNetwork(context, (String) AdConfig.getInstance().getAdOrder().get(2), new PreloadCallback() {
                                        public void onAdLoaded() {
                                        }

                                        public void onAdFailed() {
                                            if (AdConfig.getInstance().getAdOrder().size() > 3) {
                                                // The fourth entry gets a null callback, so its
                                                // result is not followed.
                                                AdWaterfall.preloadNetwork(context, (String) AdConfig.getInstance().getAdOrder().get(3), null);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            };
        }
        preloadNetwork(context, network, preloadAdCallback);
    }

    /**
     * Settles some codes at once and hands the rest to a network. "am" and "fb" preload a first
     * and a second interstitial unit, but only the first gets the callback, so only it moves the
     * chain. "sa" and "al" report failure at once. "is" and "mp" report success at once without
     * loading, so either one stops preloadAllNetworks. Null and unknown codes report failure.
     */
    public static void preloadNetwork(final Context context, String network, PreloadCallback callback) {
        if (network != null) {
            if (network.equals("am")) {
                AdMobNetwork.preloadInterstitial(context, AdConfig.getInstance().getAdMobInterstitialId(context), callback);
                AdMobNetwork.preloadSecondInterstitial(context, AdConfig.getInstance().getAdMobSecondInterstitialId(context), null);
                return;
            } else if (network.equals("sa")) {
                if (callback != null) {
                    callback.onAdFailed();
                    return;
                }
                return;
            } else if (network.equals("al")) {
                if (callback != null) {
                    callback.onAdFailed();
                    return;
                }
                return;
            } else if (network.equals("is")) {
                if (callback != null) {
                    callback.onAdLoaded();
                    return;
                }
                return;
            } else if (network.equals("fb")) {
                FacebookNetwork.preloadInterstitial(context, AdConfig.getInstance().getFacebookInterstitialId(context), callback);
                FacebookNetwork.preloadSecondInterstitial(context, AdConfig.getInstance().getFacebookSecondInterstitialId(context));
                return;
            } else if (network.equals("mp")) {
                if (callback != null) {
                    callback.onAdLoaded();
                    return;
                }
                return;
            } else if (callback == null) {
                return;
            }
            callback.onAdFailed();
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }

    /**
     * Sets the same timeout on AdMobNetwork, AppLovinNetwork and IsNetwork only.
     * FacebookNetwork and MoPubNetwork are not given it.
     */
    public static void applyTimeouts(long time) {
        AdMobNetwork.setTimeout(time);
        AppLovinNetwork.setTimeout(time);
        IsNetwork.setTimeout(time);
    }

    /**
     * Reached from initAds when its appodeal flag is true.
     */
    public static void onInitDone(Context context) {
    }

    /**
     * Shows in plain order, with skip off and the first unit of each network.
     */
    public static void showInterstitial(Activity context, CloseCallback closeCallback) {
        showInterstitialInOrder(context, closeCallback, false, false);
    }

    /**
     * The local wrapper turns both a close and a failure into one onClose. It is used directly
     * when no order is set, and with an order it is kept in InterstitialStepOne for the fourth
     * entry. Example: with order ["fb","is"], "fb" fails and 2 > 1, so "is" is shown; if it fails
     * too, 2 is not > 2 and onClose runs.
     */
    public static void showInterstitialInOrder(Activity context, CloseCallback closeCallback, boolean skip, boolean aggressive) {
        InterstitialCallback callback = new InterstitialCallback() {
            public void onAdClosed() {
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
            }

            public void onAdFailed() {
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
            }
        };
        // Only the ad order is used for showing; the fullscreen order that preloadInterstitials
        // and showRewarded prefer is not consulted here.
        if (AdConfig.getInstance().hasAdOrder()) {
            showInterstitialNetwork(context, skip, (String) AdConfig.getInstance().getAdOrder().get(0), aggressive, new InterstitialStepOne(closeCallback, context, skip, aggressive, callback));
            return;
        }
        showInterstitialNetwork(context, skip, "am", aggressive, callback);
    }

    /**
     * skip passes over every network and reports closed at once. "sa", "al", null and unknown codes
     * also report closed, not failed. That ends a show waterfall instead of moving to the next
     * entry. aggressive picks the second unit for "am" and "fb" only.
     */
    public static void showInterstitialNetwork(Activity context, boolean skip, String network, boolean aggressive, InterstitialCallback callback) {
        if (skip) {
            if (callback != null) {
                callback.onAdClosed();
            }
        } else if (network == null) {
            if (callback != null) {
                callback.onAdClosed();
            }
        } else if (network.equals("sa")) {
            if (callback != null) {
                callback.onAdClosed();
            }
        } else if (network.equals("am")) {
            if (aggressive) {
                // skip is always false here, since true returned above.
                AdMobNetwork.showSecondInterstitial(context, callback, skip);
            } else {
                AdMobNetwork.showInterstitial(context, callback, skip);
            }
        } else if (network.equals("fb")) {
            if (aggressive) {
                FacebookNetwork.showSecondInterstitial(context, callback);
            } else {
                FacebookNetwork.showInterstitial(context, callback);
            }
        } else if (network.equals("al")) {
            if (callback != null) {
                callback.onAdClosed();
            }
        } else if (network.equals("is")) {
            IsNetwork.showInterstitial(context, callback);
        } else if (network.equals("mp")) {
            MoPubNetwork.showInterstitial(context, callback);
        } else if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * Prefers the fullscreen order, then the ad order. Without either it builds a one-entry "am"
     * list and loads it directly instead of through loadRewardedInOrder, with the same
     * RewardedStepOne wrapping.
     */
    public static void showRewarded(Activity context, RewardedCallback callback) {
        List<String> networks;
        if (AdConfig.getInstance().hasFullscreenOrder()) {
            networks = AdConfig.getInstance().getFullscreenOrder();
        } else if (AdConfig.getInstance().hasAdOrder()) {
            networks = AdConfig.getInstance().getAdOrder();
        } else {
            networks = new ArrayList<>();
            networks.add("am");
            loadRewardedNetwork(context, networks.get(0), new RewardedStepOne(callback, networks, context));
            return;
        }
        loadRewardedInOrder(context, networks, callback);
    }

    /**
     * Loads entry 0 wrapped in RewardedStepOne, which walks up to three more entries of this same
     * list rather than AdConfig's current order. networks needs at least one entry, since get(0)
     * is read unchecked.
     */
    public static void loadRewardedInOrder(final Activity context, final List networks, final RewardedCallback callback) {
        loadRewardedNetwork(context, (String) networks.get(0), new RewardedStepOne(callback, networks, context));
    }

    /**
     * Network loads get the callback unchanged; "al", "fb" and "mp" also get the fullscreen unit
     * id. "sa", null and unknown codes report onRewardedResult(false) rather than onAdFailed, so
     * RewardedStepOne moves on to the next entry instead of stopping.
     */
    public static void loadRewardedNetwork(final Activity context, String network, RewardedCallback callback) {
        if (network != null) {
            if (network.equals("am")) {
                AdMobNetwork.loadRewarded(context, callback);
                return;
            } else if (network.equals("sa")) {
                if (callback != null) {
                    callback.onRewardedResult(false);
                    return;
                }
                return;
            } else if (network.equals("al")) {
                AppLovinNetwork.loadRewarded(context, AdConfig.getInstance().getAppLovinFullscreenId(context), callback);
                return;
            } else if (network.equals("is")) {
                IsNetwork.loadRewarded(context, callback);
                return;
            } else if (network.equals("fb")) {
                FacebookNetwork.loadRewarded(context, AdConfig.getInstance().getFacebookFullscreenId(context), callback);
                return;
            } else if (network.equals("mp")) {
                MoPubNetwork.loadRewarded(context, AdConfig.getInstance().getMoPubFullscreenId(context), callback);
                return;
            } else if (callback == null) {
                return;
            }
            callback.onRewardedResult(false);
        } else if (callback != null) {
            callback.onRewardedResult(false);
        }
    }

    /**
     * Shows a banner in ad order without hiding the layout and with no result callback.
     */
    public static void showBanner(Activity context, ViewGroup layout, int networkIndex) {
        showBannerDefault(context, layout, networkIndex, false);
    }

    /**
     * A null callback means the caller learns nothing of the outcome.
     */
    public static void showBannerDefault(Activity context, ViewGroup layout, int networkIndex, boolean gone) {
        showBannerInOrder(context, layout, networkIndex, null, gone);
    }

    /**
     * With an order, entry 0 is shown with BannerStepOne, which tries entries 1 to 3 on failure
     * and gives callback only the final outcome. Without an order, "am" is shown alone and its
     * outcome goes straight to callback.
     */
    public static void showBannerInOrder(Activity context, ViewGroup layout, int networkIndex, BannerCallback callback, boolean gone) {
        if (AdConfig.getInstance().hasAdOrder()) {
            showBannerNetwork(context, layout, networkIndex, gone, (String) AdConfig.getInstance().getAdOrder().get(0), new BannerStepOne(callback, layout, context, networkIndex, gone));
        } else {
            showBannerNetwork(context, layout, networkIndex, gone, "am", callback);
        }
    }

    /**
     * gone hides the layout and reports success, which stops the banner waterfall
     * with nothing shown. "sa", null and unknown codes report failure and so move on to the next
     * entry. showInterstitialNetwork reports closed for these instead.
     */
    public static void showBannerNetwork(final Activity context, final ViewGroup layout, int networkIndex, boolean gone, String network, BannerCallback callback) {
        if (gone) {
            layout.setVisibility(View.GONE);
            if (callback != null) {
                callback.onAdLoaded();
                return;
            }
            return;
        } else if (network == null) {
            if (callback != null) {
                callback.onAdFailed();
            }
        } else if (network.equals("sa")) {
            if (callback != null) {
                callback.onAdFailed();
            }
        } else if (network.equals("am")) {
            AdConfig config = AdConfig.getInstance();
            // The AdMob unit id does not depend on networkIndex. networkIndex and gone are passed
            // on, and gone is always false here because true returned above.
            AdMobNetwork.showBanner(context, layout, networkIndex, config.getAdMobBannerId(context), callback, gone);
        } else if (network.equals("fb")) {
            // networkIndex 2 selects the second Facebook unit; any other value selects the first.
            FacebookNetwork.showBanner(context, layout, networkIndex, networkIndex == 2 ? AdConfig.getInstance().getFacebookSecondBannerId(context) : AdConfig.getInstance().getFacebookBannerId(context), callback);
        } else if (network.equals("al")) {
            // AppLovin gets a fixed index: 2 stays 2, and any other value, such as 3, becomes 1
            // with the first unit id.
            if (networkIndex == 2) {
                AppLovinNetwork.showBanner(context, layout, 2, AdConfig.getInstance().getAppLovinSecondBannerId(context), callback);
            } else {
                AppLovinNetwork.showBanner(context, layout, 1, AdConfig.getInstance().getAppLovinBannerId(context), callback);
            }
        } else if (network.equals("is")) {
            IsNetwork.showBanner(context, layout, networkIndex, callback);
        } else if (network.equals("mp")) {
            AdConfig config = AdConfig.getInstance();
            // Same choice as for "fb": index 2 picks the second MoPub unit, anything else the
            // first.
            MoPubNetwork.showBanner(context, layout, networkIndex, networkIndex == 2 ? config.getMoPubSecondBannerId(context) : config.getMoPubBannerId(context), callback);
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }
}
