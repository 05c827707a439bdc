package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the result of the background config process and hands it to its listener: the
 * broadcast's boolean extra "success" tells which.
 */
public class ProcessReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.photo.frame.PROCESS_RESPONSE";
    public static final String EXTRA_SUCCESS = "success";

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (intent.getBooleanExtra(EXTRA_SUCCESS, false)) {
            listener.onProcessed();
        } else {
            listener.onFailed();
        }
    }

    public interface Listener {
        void onProcessed();

        void onFailed();
    }
}
