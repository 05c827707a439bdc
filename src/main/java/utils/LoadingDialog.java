/*
 * Wraps a dialog whose only content is a centred progress spinner, padded 24 dp on each side. show
 * and dismiss check whether the dialog is showing first, so repeated calls do nothing, and hide
 * simply calls dismiss.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A small modal spinner shown while the editor loads or saves a picture.
 */
public class LoadingDialog {
    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels: on a screen of density 2 the padding is 48 px.
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        dialog.setContentView(box);
        // Not cancelable, so the back key cannot close it; only dismiss or hide does.
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void hide() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
