package util;

import android.view.View;

/**
 * Whether a view can be seen.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isTrackable(View view) {
        return view.isAttachedToWindow();
    }

    /** Why the view cannot be seen, or null when it can. */
    public static String getBlockingReason(View view) {
        if (!view.isAttachedToWindow()) {
            return "notAttached";
        }
        if (view.getVisibility() != View.VISIBLE) {
            return "viewHidden";
        }
        if (view.getAlpha() == 0f) {
            return "viewAlphaZero";
        }
        return null;
    }
}
