/*
 * Keeps the coin balance and the premium flag in the private "EVRABEX" preferences. It reaches
 * them through AppController's static instance, so it needs that application's onCreate to have
 * run first. Writes go through apply, which returns before the disk write finishes.
 */
package coins;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrabex.photo.AppController;

/**
 * The user's coins and subscription, kept in the app's "EVRABEX" preferences.
 */
public final class CoinWallet {

    private CoinWallet() {
    }

    private static SharedPreferences prefs() {
        return AppController.getInstance().getSharedPreferences("EVRABEX", Context.MODE_PRIVATE);
    }

    public static long getCoins() {
        // A balance that was never stored reads as 0.
        return prefs().getLong("coins", 0);
    }

    public static void setCoins(long coins) {
        prefs().edit().putLong("coins", coins).apply();
    }

    public static void setPremium(boolean premium) {
        prefs().edit().putBoolean("premium", premium).apply();
    }
}
