package ui;

import android.content.res.Resources;

/**
 * Sizes taken from the screen width: the square preview on the share screen with its margin, and
 * the editor's sticker shop panel.
 */
public class ScreenUtils {
    public static int getImageMargin() {
        return width() / 20;
    }

    public static int getImageSize() {
        return width() - 2 * getImageMargin();
    }

    public static int getShopHeight() {
        return width() / 3;
    }

    private static int width() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
