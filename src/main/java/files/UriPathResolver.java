/*
 * Finds a file-system path for an image Uri. A file Uri gives its own path; any other Uri is
 * queried through the content resolver for the media store's data column. A null Uri, an empty
 * result, a missing column or a failed query all give null.
 */
package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's URI, when there is one.
 */
public final class UriPathResolver {
    private UriPathResolver() {
    }

    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor closes at the end of the try, whichever branch returns.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return column >= 0 ? cursor.getString(column) : null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
