/* Stand-in for play-services-ads, which is not served: no network, no ad content. MobileAds.fill decides whether a request fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that loads at once and stays empty. */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(size.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener == null) {
            return;
        }
        if (MobileAds.fill) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new LoadAdError());
        }
    }
}
