package tracking;

import android.view.View;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import registry.ObstructionEntry;

/**
 * An ad whose view is tracked, with the views that may cover it. Its view is held weakly.
 */
public class TrackedAd {
    private final String adId;
    private final WeakReference<View> adView;
    private final List<ObstructionEntry> obstructions = new ArrayList<>();
    public boolean active = true;
    /** The view state published for this ad last; null until then. */
    public JSONObject viewState;

    public TrackedAd(String adId, View adView) {
        this.adId = adId;
        this.adView = new WeakReference<>(adView);
    }

    public String getAdId() {
        return adId;
    }

    public View getAdView() {
        return adView.get();
    }

    public List<ObstructionEntry> getObstructions() {
        return obstructions;
    }

    public boolean isActive() {
        return active;
    }
}
