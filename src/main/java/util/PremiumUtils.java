package util;

import android.content.Context;

/**
 * Whether the user holds the subscription: the flag the shop stores in the app's "EVRABEX"
 * preferences when the store confirms a purchase. False until then.
 */
public final class PremiumUtils {
    private PremiumUtils() {
    }

    public static boolean isPremium(Context context) {
        return context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).getBoolean("premium", false);
    }
}
