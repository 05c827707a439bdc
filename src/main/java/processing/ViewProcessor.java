package processing;

import android.view.View;

import org.json.JSONObject;

/**
 * Describes a view and walks its children.
 */
public interface ViewProcessor {
    /** Told of each child the walk reaches. */
    interface ChildCallback {
        void onChildView(View view, ViewProcessor processor, JSONObject state);
    }

    JSONObject getState(View view);

    /** Hands each child of the view to the callback; invisible ones only when visibility is ignored. */
    void iterateChildren(View view, JSONObject state, ChildCallback callback, boolean ignoreVisibility);
}
