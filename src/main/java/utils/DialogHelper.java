package utils;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirmation dialogs: a title (none when null), a message, a positive button that runs the
 * listener, and optionally a cancel button.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showRateDialog(Activity activity, String title, String message, String positive,
                                      boolean cancelable, boolean showNegative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, listener);
        if (title != null) {
            builder.setTitle(title);
        }
        if (showNegative) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
