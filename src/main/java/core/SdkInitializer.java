package core;

import android.app.Activity;

import app.ads.AdWaterfall;

/**
 * Starts the ad SDKs once the home screen is up; AdMob first, then Facebook, unless the stored ad
 * settings give another order.
 */
public final class SdkInitializer {
    public static final String DEFAULT_AD_ORDER = "[\"am\",\"fb\"]";

    private SdkInitializer() {
    }

    public static void initSdk(Activity activity) {
        AdWaterfall.init(activity.getApplicationContext(), DEFAULT_AD_ORDER);
    }
}
