package a4;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A confirm dialog: the positive button runs the listener, the negative one only closes.
 */
public class DialogUtils {
    public static void showDialog(Activity activity, String title, String message, String positive,
                                  boolean showNegative, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, listener);
        if (showNegative) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
