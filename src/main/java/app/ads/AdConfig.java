/*
 * A lazily created single instance holds the network orders and the two country lists that the
 * config step sets. AdMob ids come from ConfigSetter's static fields and are picked by the country
 * of the device's first locale. Facebook ids are passed through unchanged, and the context is
 * ignored for them. Until the country lists are set they are empty, so every device gets the plain
 * AdMob ids.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The network orders and ad unit ids that AdWaterfall walks. Nothing sets a fullscreen order, so
 * the ad order serves fullscreen ads too. No setting holds AppLovin or MoPub ids: those getters
 * give null.
 */
public class AdConfig {
    private static AdConfig instance;
    private List fullscreenOrder;
    private List<String> adOrder;
    private List hourToShow;
    /**
     * These start empty rather than null, so contains() is safe before any setter runs.
     */
    private List adCountry1 = new ArrayList();
    private List adCountry2 = new ArrayList();

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public boolean hasFullscreenOrder() {
        // Null and empty both count as "no order".
        return fullscreenOrder != null && !fullscreenOrder.isEmpty();
    }

    public List getFullscreenOrder() {
        return fullscreenOrder;
    }

    public boolean hasAdOrder() {
        return adOrder != null && !adOrder.isEmpty();
    }

    public List<String> getAdOrder() {
        return adOrder;
    }

    public void setAdOrder(ArrayList<String> adOrder) {
        this.adOrder = adOrder;
    }

    public void setHourToShow(List hourToShow) {
        this.hourToShow = hourToShow;
    }

    public void setAdCountry1(List adCountry1) {
        this.adCountry1 = adCountry1;
    }

    public void setAdCountry2(List adCountry2) {
        this.adCountry2 = adCountry2;
    }

    /**
     * AdMob set 2 serves the countries of ad_country2 and set 1 those of ad_country1. Other
     * countries, and a set without this id, get the plain id.
     */
    private String adMobId(Context context, String first, String second, String plain) {
        // Takes the country of the first configured locale, for example "US"; a locale without a
        // region gives an empty string.
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        // List 2 is checked first, so a country in both lists gets set 2. For example, with "IN"
        // only in adCountry1 and am1InterId "x", the result is "x".
        String id = adCountry2.contains(country) ? second : adCountry1.contains(country) ? first : null;
        // An empty or null set id falls back to the plain id; for example, "IN" with an empty
        // am1InterId gets adMobInterId.
        return TextUtils.isEmpty(id) ? plain : id;
    }

    public String getAdMobBannerId(Context context) {
        // The banner's fallback is the set 1 id itself, so a set 2 country with no set 2 banner id
        // gets the set 1 banner.
        return adMobId(context, ConfigSetter.am1BannerId, ConfigSetter.am2BannerId, ConfigSetter.am1BannerId);
    }

    public String getAdMobInterstitialId(Context context) {
        return adMobId(context, ConfigSetter.am1InterId, ConfigSetter.am2InterId, ConfigSetter.adMobInterId);
    }

    public String getAdMobSecondInterstitialId(Context context) {
        return adMobId(context, ConfigSetter.am1HomeInterId, ConfigSetter.am2HomeInterId, ConfigSetter.adMobHomeInterId);
    }

    public String getAdMobVideoId(Context context) {
        return adMobId(context, ConfigSetter.am1VideoId, ConfigSetter.am2VideoId, ConfigSetter.adMobVideoId);
    }

    public String getFacebookFullscreenId(Context context) {
        return ConfigSetter.facebookRewardedInterId;
    }

    public String getFacebookInterstitialId(Context context) {
        return ConfigSetter.facebookInterId;
    }

    public String getFacebookSecondInterstitialId(Context context) {
        return ConfigSetter.facebookInterNonRewardId;
    }

    public String getFacebookBannerId(Context context) {
        return ConfigSetter.facebookBannerId;
    }

    public String getFacebookSecondBannerId(Context context) {
        // The second banner getter returns the same Facebook id as the first.
        return ConfigSetter.facebookBannerId;
    }

    public String getAppLovinFullscreenId(Context context) {
        return null;
    }

    public String getAppLovinBannerId(Context context) {
        return null;
    }

    public String getAppLovinSecondBannerId(Context context) {
        return null;
    }

    public String getMoPubFullscreenId(Context context) {
        return null;
    }

    public String getMoPubBannerId(Context context) {
        return null;
    }

    public String getMoPubSecondBannerId(Context context) {
        return null;
    }
}
