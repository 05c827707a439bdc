package prefs;

import android.content.Context;

import utils.Preferences;

/**
 * One-time hints of the editor.
 */
public final class AppPreferences {
    private AppPreferences() {
    }

    /** True the first time the editor opens: it then shows that its tool strip scrolls. */
    public static boolean canOpenEditor(Context context) {
        boolean first = Preferences.getInt(context, "editor_opened", 0) == 0;
        Preferences.putInt(context, "editor_opened", 1);
        return first;
    }
}
