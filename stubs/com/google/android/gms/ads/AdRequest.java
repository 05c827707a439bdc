/* Stand-in for play-services-ads, which is not served: no network, no ad content. MobileAds.fill decides whether a request fills. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Without network there is nothing to time out. */
        public Builder setHttpTimeoutMillis(int httpTimeoutMillis) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
