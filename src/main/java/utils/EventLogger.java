package utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the screens' usage events. No analytics service is part of the app, so they go to the log.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }
}
