package bitmaps;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import data.OverlayRepository;

import model.DownloadItem;

import x4.PhotoItem;

import java.util.ArrayList;

/**
 * Bitmap helpers shared by the editor's adapters and screens.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** A copy scaled to exactly {@code width} x {@code height}, as for a thumbnail. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** The device's photos, newest first. */
    public static ArrayList<PhotoItem> loadGalleryPhotos(Context context) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new PhotoItem(cursor.getString(0)));
            }
        }
        return photos;
    }

    /** The built-in pictures: the editor's frames (assets/cut), as asset uris, in the editor's order. */
    public static ArrayList<PhotoItem> loadAssetPhotos() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (DownloadItem frame : OverlayRepository.frames) {
            photos.add(new PhotoItem("file:///android_asset/" + frame.getAssetPath()));
        }
        return photos;
    }
}
