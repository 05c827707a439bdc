/*
 * Reads the ad settings from one private SharedPreferences file; nothing here writes to it. Most
 * getters go through getString, so an absent key yields null, while getAdOrder falls back to the
 * static order given to setNetworkOrder and getAdTimeout falls back to 0. The fallback order lives
 * only in memory, so it must be set in each process before getAdOrder is called, or an absent
 * setting still reads as null.
 */
package prefs;

import android.content.Context;

/**
 * The ad settings, read from the app's "EVRABEX" preferences file. Each key is the setting's name
 * in lower case; a missing setting reads as null.
 */
public abstract class PrefsStore {
    /**
     * Shared by every caller in the process; null until setNetworkOrder runs, and never persisted.
     */
    private static String networkOrder;

    /** The order that getAdOrder gives while no "ad_order" setting is stored. */
    public static void setNetworkOrder(String order) {
        networkOrder = order;
    }

    /**
     * Looks the file up on each call; the platform caches the preferences object by name, so
     * repeated calls reuse it. A value stored under the key as a non-string type makes getString
     * throw ClassCastException.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * A stored value always wins; networkOrder is read at call time, so changing it affects only
     * later calls made while no ad_order is stored.
     */
    public static String getAdOrder(Context context) {
        return context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).getString("ad_order", networkOrder);
    }

    /**
     * An absent key reads as 0; a value stored as an int rather than a long throws
     * ClassCastException.
     */
    public static long getAdTimeout(Context context) {
        return context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).getLong("ad_timeout", 0);
    }

    /**
     * Every getter from here down passes a fixed key to getString, so each returns the stored text
     * or null.
     */
    public static String getNetworkList(Context context) {
        return getString(context, "network_list");
    }

    public static String getAdMobInterId(Context context) {
        return getString(context, "admob_inter_id");
    }

    public static String getAdMobHomeInterId(Context context) {
        return getString(context, "admob_home_inter_id");
    }

    public static String getAdMobNativeId(Context context) {
        return getString(context, "admob_native_id");
    }

    public static String getAdMobVideoId(Context context) {
        return getString(context, "admob_video_id");
    }

    public static String getAdMobOpenAdId(Context context) {
        return getString(context, "admob_open_ad_id");
    }

    public static String getStartAppAppId(Context context) {
        return getString(context, "sa_app_id");
    }

    public static String getStartAppBannerTag(Context context) {
        return getString(context, "sa_banner_ad_tag");
    }

    public static String getStartAppInterTag(Context context) {
        return getString(context, "sa_inter_ad_tag");
    }

    public static String getStartAppHomeTag(Context context) {
        return getString(context, "sa_home_ad_tag");
    }

    public static String getStartAppAppBoxTag(Context context) {
        return getString(context, "sa_app_box_ad_tag");
    }

    public static String getStartAppNativeTag(Context context) {
        return getString(context, "sa_app_native_tag");
    }

    public static String getStartAppEnableAppnext(Context context) {
        return getString(context, "sa_enable_appnext");
    }

    public static String getInMobiAppId(Context context) {
        return getString(context, "in_app_id");
    }

    public static String getInMobiBannerId(Context context) {
        return getString(context, "in_banner_id");
    }

    public static String getInMobiInterId(Context context) {
        return getString(context, "in_inter_id");
    }

    public static String getInMobiCollageMakerId(Context context) {
        return getString(context, "in_collagemaker_id");
    }

    public static String getFacebookBannerId(Context context) {
        return getString(context, "facebook_banner_id");
    }

    public static String getFacebookInterId(Context context) {
        return getString(context, "facebook_inter_id");
    }

    public static String getFacebookInterNonRewardId(Context context) {
        return getString(context, "facebook_inter_non_reward_id");
    }

    public static String getFacebookNativeId(Context context) {
        return getString(context, "facebook_native_id");
    }

    public static String getFacebookRewardedInterId(Context context) {
        return getString(context, "facebook_rewarded_inter_id");
    }

    public static String getFacebookNativeVideoId(Context context) {
        return getString(context, "facebook_native_video_id");
    }

    /**
     * Returned as stored text; nothing here parses it as a number.
     */
    public static String getHourToShow(Context context) {
        return getString(context, "hour_to_show");
    }
}
