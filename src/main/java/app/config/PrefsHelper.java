/*
 * Thin wrappers over one private SharedPreferences file, covering int and string values, a
 * decrypted boolean flag and a capped open counter. Missing ints read as 0 and missing strings as
 * null.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import integrity.SignatureVerifier;

/**
 * All values live in the private "EVRABEX" preferences file.
 */
public abstract class PrefsHelper {

    public static int getIntPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public static String getStringPref(Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Returns false when "DeviceId" is missing or empty. Otherwise it decrypts the stored value
     * and returns true only if the result is "true" in any letter case.
     */
    public static boolean readDeviceFlag(final Context context) {
        String encDeviceId = getStringPref(context,"DeviceId");
        if (!TextUtils.isEmpty(encDeviceId)) {
            SignatureVerifier signatureParser = SignatureVerifier.getInstance();
            String decryptedDeviceId = signatureParser.decrypt(context, encDeviceId);
            boolean deviceFlag;
            try {
                deviceFlag = Boolean.parseBoolean(decryptedDeviceId);
            } catch (Exception e1) {
                deviceFlag = false;
            }
            return deviceFlag;
        }
        return false;
    }

    /**
     * Allows five opens in total. Stored counts 0 to 4 return true and are raised by one; at 5 the
     * method returns false and writes nothing.
     */
    public static boolean canOpenEditor(final Context context) {
        int openCount = getIntPref(context, "OpenEditor");
        if (openCount < 5) {
            putIntPref(context, "OpenEditor", openCount + 1);
            return true;
        }
        return false;
    }

    public static void putIntPref(final Context context,String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(key, value);
        // apply writes to disk asynchronously, but reads in the same process see the new value at
        // once.
        spe.apply();
    }
}
