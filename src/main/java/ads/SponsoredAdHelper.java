/* Stand-in: the sponsored (native) ad in the editor. Ads are not served here, so the slot stays empty and hidden. */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class SponsoredAdHelper {
    private SponsoredAdHelper() {
    }

    public static void showSponsoredAd(Activity activity, FrameLayout container, int slot) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
