package q3;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import crown.heart.photo.editor.R;

/**
 * Where the app's saved photos live: the same folder the editor saves into, under the storage
 * root up to API 32 and under the public Documents folder after that.
 */
public class AppPaths {
    public static String photoDirectory;

    public static void init(Context context) {
        String root = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
                ? Environment.getExternalStorageDirectory().toString()
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        photoDirectory = root + context.getString(R.string.directory);
    }
}
