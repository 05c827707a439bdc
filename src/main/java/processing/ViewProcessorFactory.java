/*
 * Supplies the two ViewProcessor instances of a screen walk, each reporting bounds as a JSON
 * object of x, y, width and height built by bounds. A walk starts at rootProcessor, whose getState
 * ignores its view and whose iterateChildren hands each distinct window root, paired with
 * viewProcessor, to the callback; from there the callback decides whether to recurse by calling
 * iterateChildren on the processor it was given.
 */
package processing;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import registry.AdRegistry;
import tracking.TrackedAd;

/**
 * The processors of a walk: the root one stands for the screen and walks the windows that hold
 * the tracked ads; the view one describes a view by its place on screen and walks its children.
 */
public class ViewProcessorFactory {
    private final ViewProcessor viewProcessor = new ViewProcessor() {
        @Override
        public JSONObject getState(View view) {
            // An ad without a view (failure "noAdView") takes no room on screen.
            if (view == null) {
                return bounds(0, 0, 0, 0);
            }
            // Width and height are the laid-out size, 0 before the first layout.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return bounds(location[0], location[1], view.getWidth(), view.getHeight());
        }

        @Override
        public void iterateChildren(View view, JSONObject state, ChildCallback callback, boolean ignoreVisibility) {
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child that is INVISIBLE or GONE is skipped unless ignoreVisibility is true;
                // the parent's own visibility is not checked here.
                if (ignoreVisibility || child.getVisibility() == View.VISIBLE) {
                    callback.onChildView(child, this, state);
                }
            }
        }
    };

    private final ViewProcessor rootProcessor = new ViewProcessor() {
        @Override
        public JSONObject getState(View view) {
            // Uses the system resources' display metrics, in pixels, not those of any window.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return bounds(0, 0, metrics.widthPixels, metrics.heightPixels);
        }

        @Override
        public void iterateChildren(View view, JSONObject state, ChildCallback callback, boolean ignoreVisibility) {
            List<View> roots = new ArrayList<>();
            for (TrackedAd ad : AdRegistry.getInstance().getAds()) {
                View adView = ad.getAdView();
                // Ads without a view are skipped, and two ads in the same window add its root only
                // once.
                if (adView != null && !roots.contains(adView.getRootView())) {
                    roots.add(adView.getRootView());
                }
            }
            for (View root : roots) {
                // Each root is paired with viewProcessor, not this, so deeper levels are described
                // by screen position.
                callback.onChildView(root, viewProcessor, state);
            }
        }
    };

    public ViewProcessor getViewProcessor() {
        return viewProcessor;
    }

    public ViewProcessor getRootProcessor() {
        return rootProcessor;
    }

    private static JSONObject bounds(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return state;
    }
}
