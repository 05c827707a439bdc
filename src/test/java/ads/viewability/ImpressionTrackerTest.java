/*
 * Robolectric tests of the impression tracker: an ad added to AdRegistry gets its JSON view tree
 * published in TrackedAd.viewState once the main looper runs. One test covers a visible ad with a
 * view on top of it, and then the same ad hidden. The other covers an ad with no view. The tracker
 * is a singleton, so @After stops its polling to keep one test's loop from running into the next.
 */
package ads.viewability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import registry.AdRegistry;
import registry.ObstructionEntry;
import tracking.TrackedAd;

@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackerTest {

    @After
    public void stop() {
        ImpressionTracker.getInstance().stopPolling();
    }

    @Test
    public void tickPublishesAdViewStateAndWhyItIsHidden() throws Exception {
        // A fully set-up, focused activity gives the views a window to attach to, so they count as
        // trackable.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        FrameLayout root = new FrameLayout(activity);
        View adView = new View(activity);
        View cover = new View(activity);
        root.addView(adView);
        root.addView(cover);
        activity.setContentView(root);
        TrackedAd ad = new TrackedAd("ad-1", adView);
        ad.getObstructions().add(new ObstructionEntry(cover));
        AdRegistry.getInstance().add(ad);

        ImpressionTracker.getInstance().start();
        // Runs the tick that start posted, which fills in viewState.
        shadowOf(Looper.getMainLooper()).idle();

        // screen > decor view > ... > root: the ad view carries its id, the view above it is its obstruction.
        JSONObject level = ad.viewState;
        // Walks down the single-child levels until it reaches the level holding both of root's
        // children, the ad view first and the cover second.
        while (level.getJSONArray("childViews").length() == 1) {
            level = level.getJSONArray("childViews").getJSONObject(0);
        }
        JSONArray children = level.getJSONArray("childViews");
        assertEquals("ad-1", children.getJSONObject(0).getString("adId"));
        assertEquals("ad-1", children.getJSONObject(1).getJSONArray("obstructionFor").getString(0));
        assertNull(ImpressionTracker.getInstance().registry.getFailureReason("ad-1"));

        adView.setVisibility(View.GONE);
        // Advances the paused looper 200 ms so that the repeating tick runs again and sees the
        // GONE view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // A failed ad's state holds a single child carrying the ad id and the reason.
        JSONObject failure = ad.viewState.getJSONArray("childViews").getJSONObject(0);
        assertEquals("ad-1", failure.getString("adId"));
        assertEquals("viewHidden", failure.getString("failureReason"));
    }

    @Test
    public void tickReportsAnAdWithoutAView() throws Exception {
        TrackedAd ad = new TrackedAd("ad-2", null);
        AdRegistry.getInstance().add(ad);

        ImpressionTracker.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject failure = ad.viewState.getJSONArray("childViews").getJSONObject(0);
        assertEquals("ad-2", failure.getString("adId"));
        assertEquals("noAdView", failure.getString("failureReason"));
        ad.active = false;
    }
}
