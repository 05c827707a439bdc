/* Stand-in for play-services-ads, which is not served: no network, no ad content. MobileAds.fill decides whether a request fills. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
