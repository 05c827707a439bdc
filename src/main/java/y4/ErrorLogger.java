package y4;

import android.util.Log;

/**
 * Writes an error message to the log.
 */
public class ErrorLogger {
    public static void log(String message) {
        Log.e("ErrorLogger", String.valueOf(message));
    }
}
