package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups that work on every API level.
 */
public final class ColorHelper {
    private ColorHelper() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
