/*
 * Static, process-wide fields that stay null until their setter runs; a setter only stores its
 * value and checks nothing. The fields are package-private, so code in app.ads reads them
 * directly. AdConfig reads the am1 and am2 banner, interstitial, home interstitial and video ids.
 * It also reads the plain AdMob interstitial, home interstitial and video ids, which serve as
 * fallbacks. It passes the Facebook banner, interstitial, non-reward interstitial and rewarded
 * interstitial ids through unchanged.
 */
package app.ads;

/**
 * Holds the ad settings that AdWaterfall.initAds copies in; AdConfig reads the ids from here.
 * The am1 and am2 ids are two AdMob sets, picked by the country lists of AdConfig.
 */
public abstract class ConfigSetter {
    /**
     * adMobInterId, adMobHomeInterId and adMobVideoId are AdConfig's fallbacks when a country
     * matches no set, or when the matched set has no id.
     */
    static String networkList, adMobInterId, adMobHomeInterId, adMobNativeId, adMobVideoId, adMobOpenAdId;
    static String startAppAppId, startAppBannerTag, startAppInterTag, startAppHomeTag, startAppAppBoxTag, startAppNativeTag, startAppEnableAppnext;
    static String inMobiAppId, inMobiBannerId, inMobiInterId, inMobiCollageMakerId;
    static String facebookBannerId, facebookInterId, facebookInterNonRewardId, facebookNativeId, facebookRewardedInterId, facebookNativeVideoId;
    /**
     * Set 1 ids; AdConfig uses them for countries in ad_country1, and am1BannerId is also the
     * banner fallback for every country.
     */
    static String am1BannerId, am1InterId, am1HomeInterId, am1NativeId, am1VideoId, am1OpenAdId;
    /**
     * Set 2 ids; AdConfig uses them for countries in ad_country2, a list it checks before
     * ad_country1.
     */
    static String am2BannerId, am2InterId, am2HomeInterId, am2NativeId, am2VideoId, am2OpenAdId;

    public static void setNetworkList(String value) {
        networkList = value;
    }

    public static void setAdMobInterId(String value) {
        adMobInterId = value;
    }

    public static void setAdMobHomeInterId(String value) {
        adMobHomeInterId = value;
    }

    public static void setAdMobNativeId(String value) {
        adMobNativeId = value;
    }

    public static void setAdMobVideoId(String value) {
        adMobVideoId = value;
    }

    public static void setAdMobOpenAdId(String value) {
        adMobOpenAdId = value;
    }

    public static void setStartAppAppId(String value) {
        startAppAppId = value;
    }

    public static void setStartAppBannerTag(String value) {
        startAppBannerTag = value;
    }

    public static void setStartAppInterTag(String value) {
        startAppInterTag = value;
    }

    public static void setStartAppHomeTag(String value) {
        startAppHomeTag = value;
    }

    public static void setStartAppAppBoxTag(String value) {
        startAppAppBoxTag = value;
    }

    public static void setStartAppNativeTag(String value) {
        startAppNativeTag = value;
    }

    public static void setStartAppEnableAppnext(String value) {
        startAppEnableAppnext = value;
    }

    public static void setInMobiAppId(String value) {
        inMobiAppId = value;
    }

    public static void setInMobiBannerId(String value) {
        inMobiBannerId = value;
    }

    public static void setInMobiInterId(String value) {
        inMobiInterId = value;
    }

    public static void setInMobiCollageMakerId(String value) {
        inMobiCollageMakerId = value;
    }

    public static void setFacebookBannerId(String value) {
        facebookBannerId = value;
    }

    public static void setFacebookInterId(String value) {
        facebookInterId = value;
    }

    public static void setFacebookInterNonRewardId(String value) {
        facebookInterNonRewardId = value;
    }

    public static void setFacebookNativeId(String value) {
        facebookNativeId = value;
    }

    public static void setFacebookRewardedInterId(String value) {
        facebookRewardedInterId = value;
    }

    public static void setFacebookNativeVideoId(String value) {
        facebookNativeVideoId = value;
    }

    public static void setAm1BannerId(String value) {
        am1BannerId = value;
    }

    public static void setAm1InterId(String value) {
        am1InterId = value;
    }

    public static void setAm1HomeInterId(String value) {
        am1HomeInterId = value;
    }

    public static void setAm1NativeId(String value) {
        am1NativeId = value;
    }

    public static void setAm1VideoId(String value) {
        am1VideoId = value;
    }

    public static void setAm1OpenAdId(String value) {
        am1OpenAdId = value;
    }

    public static void setAm2BannerId(String value) {
        am2BannerId = value;
    }

    public static void setAm2InterId(String value) {
        am2InterId = value;
    }

    public static void setAm2HomeInterId(String value) {
        am2HomeInterId = value;
    }

    public static void setAm2NativeId(String value) {
        am2NativeId = value;
    }

    public static void setAm2VideoId(String value) {
        am2VideoId = value;
    }

    public static void setAm2OpenAdId(String value) {
        am2OpenAdId = value;
    }
}
