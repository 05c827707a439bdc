package adjust;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the photo the user picked (the result of a gallery or document pick), copies it into the
 * app's cache off the main thread and tells its callback where the copy is.
 */
public class AdjustmentHelper {
    public interface Callback {
        void onImageLoaded();

        void onLoadingStarted();

        void onLoadingFinished();
    }

    public String filePath;
    private final Activity activity;
    private Callback callback;

    public AdjustmentHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Copies the picked image; {@code requestCode} names the copy, so two picks do not overwrite each other. */
    public void handleResult(Intent data, int requestCode) {
        final Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            callback.onLoadingStarted();
        }
        final File target = new File(activity.getCacheDir(), "picked_" + requestCode + ".jpg");
        new Thread(() -> {
            boolean copied = false;
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while (in != null && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                copied = in != null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            final boolean ok = copied;
            main.post(() -> {
                if (callback != null) {
                    callback.onLoadingFinished();
                }
                if (ok) {
                    filePath = target.getAbsolutePath();
                    if (callback != null) {
                        callback.onImageLoaded();
                    }
                }
            });
        }).start();
    }
}
