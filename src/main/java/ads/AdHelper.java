/* Stand-in: the editor's banner ad. Ads are not served here, so nothing is ever loaded or shown. */
package ads;

import android.view.View;

public class AdHelper {
    private final View container;
    private boolean loaded;

    public AdHelper(View container) {
        this.container = container;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Asks for a banner; with no ad service none arrives, so the banner stays hidden. */
    public void load() {
        loaded = false;
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible && loaded ? View.VISIBLE : View.GONE);
    }
}
