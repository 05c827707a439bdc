package dimens;

import android.content.res.Resources;

/** Heights of the sticker picker's parts, from the screen size: a header strip and a pager of half the width. */
public final class LayoutSizes {

    private LayoutSizes() {
    }

    public static int getHeaderHeight() {
        return Math.round(48 * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getPagerHeight() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    }
}
