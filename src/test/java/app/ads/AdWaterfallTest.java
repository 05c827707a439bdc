/*
 * Checks the ad waterfall under Robolectric: static fill flags on each network and the order held
 * by the AdConfig singleton decide which network serves an interstitial, banner or rewarded ad.
 * Each test sets an order, makes some network refuse to fill, then drives AdWaterfall and checks
 * the callbacks or the layout. The flags and the order are process-wide, so the after-method
 * restores them to keep tests from leaking into each other.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import facebook.FacebookNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Resets the shared static state: both networks fill again and the ad order goes back to null.
     */
    @After
    public void fillAgain() {
        FacebookNetwork.fill = true;
        MobileAds.fill = true;
        AdConfig.getInstance().setAdOrder(null);
    }

    /**
     * Wraps the names in a new ArrayList rather than handing over the fixed-size Arrays.asList
     * view.
     */
    private static void order(String... networks) {
        AdConfig.getInstance().setAdOrder(new ArrayList<>(Arrays.asList(networks)));
    }

    @Test
    public void interstitialFallsBackToSecondNetworkAndClosesOnce() {
        order("fb", "am");
        FacebookNetwork.fill = false;
        // Preloading runs before MobileAds.fill is switched off, so the second network has a
        // loaded unit ready while the first refuses.
        AdWaterfall.preloadAllNetworks(activity);
        MobileAds.fill = false;
        int[] closes = {0};
        // A one-element array because the lambda may only capture effectively final locals; the
        // close must be counted exactly once although the first network failed before the second
        // showed.
        AdWaterfall.showInterstitial(activity, () -> closes[0]++);
        assertEquals(1, closes[0]);
        // AdMob's unit was the one shown: it is used up, and not replaced while AdMob does not fill
        boolean[] failed = {false};
        AdMobNetwork.showInterstitial(activity, new InterstitialCallback() {
            public void onAdClosed() {
            }

            public void onAdFailed() {
                failed[0] = true;
            }
        }, false);
        assertTrue(failed[0]);
    }

    @Test
    public void bannerFallsBackAndLandsInLayout() {
        order("fb", "am");
        FacebookNetwork.fill = false;
        FrameLayout layout = new FrameLayout(activity);
        // The layout must end with exactly one child, the AdView from the fallback network.
        AdWaterfall.showBanner(activity, layout, 1);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void rewardedAdReportsReward() {
        // a reward from the first network ends the walk: the unfilled second is not asked
        order("am", "fb");
        FacebookNetwork.fill = false;
        // seen[0] records onRewarded and seen[1] the flag passed to onClosed; both must end true.
        boolean[] seen = new boolean[2];
        AdWaterfall.showRewarded(activity, new RewardedListener() {
            public void onRewarded() {
                seen[0] = true;
            }

            public void onClosed(boolean rewarded) {
                seen[1] = rewarded;
            }
        });
        assertTrue(seen[0] && seen[1]);
    }

    @Test
    public void initReadsOrderAndIdsFromPreferences() {
        // Stores an order and two unit ids in the preferences file that AdWaterfall.init reads.
        activity.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).edit()
                .putString("ad_order", "[\"fb\",\"am\"]")
                .putString("am1_ba", "banner-1")
                .putString("facebook_inter_id", "fb-inter")
                .commit();
        // The order passed in lists only "am", yet the stored two-network order is expected to
        // win.
        AdWaterfall.init(activity, "[\"am\"]");
        assertEquals(Arrays.asList("fb", "am"), AdConfig.getInstance().getAdOrder());
        assertEquals("banner-1", AdConfig.getInstance().getAdMobBannerId(activity));
        assertEquals("fb-inter", AdConfig.getInstance().getFacebookInterstitialId(activity));
    }
}
