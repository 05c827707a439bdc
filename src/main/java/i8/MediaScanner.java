package i8;

import android.media.MediaScannerConnection;

import com.evrabex.photo.AppController;

/**
 * Hands a saved file to the media scanner so that it shows in the device's gallery.
 */
public class MediaScanner {
    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(AppController.getInstance(), new String[]{path}, null, null);
    }
}
