/*
 * Builds one shared holder for the title typeface on the first getInstance call, reading the font
 * from the app's assets, and hands back that same holder afterwards.
 */
package font;

import android.graphics.Typeface;

import com.evrabex.photo.AppController;

/**
 * Holds the app's title typeface, loaded once from the bundled font.
 */
public final class FontManager {
    private static FontManager instance;

    public final Typeface typeface;

    private FontManager(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Synchronized so that two first calls cannot each load the font.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager(Typeface.createFromAsset(AppController.getInstance().getAssets(), "fonts/app_font.ttf"));
        }
        return instance;
    }
}
