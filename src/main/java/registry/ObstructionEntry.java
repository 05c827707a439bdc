package registry;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A view that may cover an ad, held weakly.
 */
public class ObstructionEntry {
    private final WeakReference<View> viewReference;

    public ObstructionEntry(View view) {
        this.viewReference = new WeakReference<>(view);
    }

    public Reference<View> getViewReference() {
        return viewReference;
    }
}
