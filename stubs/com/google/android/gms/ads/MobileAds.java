/* Stand-in for play-services-ads, which is not served: no network, no ad content. MobileAds.fill decides whether a request fills. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Whether ad requests fill; only a test's own call sets it to false. */
    public static boolean fill = true;

    public static void initialize(Context context) {
    }
}
