package data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The body editor's files: the saved photo, and the history steps kept in the app's private
 * files.
 */
public class EditHistory {

    public interface HistoryListener {
        /**
         * bitmap is the step read from its file, or null when it could not be read; id is the step
         * that was shown, historyId the one asked for.
         */
        void onHistoryChanged(Bitmap bitmap, int id, int historyId);
    }

    /**
     * Writes the bitmap as fileName.jpg into the folder dir (a path with its own leading and
     * trailing separators), under the storage root up to API 32 and under the public Documents
     * folder later, as the frame editor saves. Returns the file path, or null when it could not be
     * written.
     */
    public static String saveBitmap(ContentResolver resolver, Bitmap bitmap, String fileName, String dir) {
        File root = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
                ? Environment.getExternalStorageDirectory()
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File file = new File(root + dir + fileName + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.d("My", "Error (save photo): " + e.getMessage());
            return null;
        }
        // The gallery lists the photo once the media store knows its path. Later versions refuse
        // paths outside their media folders; the photo is saved either way.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.d("My", "Error (media store): " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the step file fileName from the app's private files off the main thread, then hands
     * it to the listener on the main thread with the ids of the move from fromId to toId.
     */
    public static void loadStep(final int fromId, final int toId, final String fileName, final Context context,
                                final HistoryListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHistoryChanged(bitmap, fromId, toId);
                    }
                });
            }
        }).start();
    }
}
