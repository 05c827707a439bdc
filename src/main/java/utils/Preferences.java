/*
 * Reads and writes int settings in a single private preferences file that every caller shares. A
 * key that was never written returns the caller's default.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor's saved settings (eraser size and hardness, hints already shown).
 */
public final class Preferences {
    private static final String NAME = "editor_prefs";

    private Preferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a following getInt already sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }
}
