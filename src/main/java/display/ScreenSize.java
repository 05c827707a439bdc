package display;

import android.content.res.Resources;

/** The screen's size in pixels. */
public final class ScreenSize {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ScreenSize() {
    }
}
