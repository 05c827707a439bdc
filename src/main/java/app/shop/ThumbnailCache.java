/*
 * Collects filter items, then scales each pending item's bitmap to the thumbnail width and applies
 * its filter, adding the result to the processed list.
 */
package app.shop;

import android.content.Context;
import android.graphics.Bitmap;

import crown.heart.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

import app.model.FilterItem;

public abstract class ThumbnailCache {
    public static List<FilterItem> pending = new ArrayList<>(10);
    public static List<FilterItem> processed = new ArrayList<>(10);

    public static void addPending(FilterItem item) {
        pending.add(item);
    }

    /**
     * Replaces both lists with new ones rather than emptying them, so lists returned earlier keep
     * their contents.
     */
    public static void clear() {
        pending = new ArrayList<>();
        processed = new ArrayList<>();
    }

    public static List<FilterItem> processThumbnails(Context context) {
        for (FilterItem thumbnail : pending) {
            float size = context.getResources().getDimension(R.dimen.thumbnail_size);
            // The height keeps the aspect ratio: a 400x300 bitmap with a 100-pixel size gives
            // 300*100/400 = 75.
            float ratio = thumbnail.bitmap.getHeight() * size / thumbnail.bitmap.getWidth();

            // Resize a bitmap
            Bitmap bitmap = Bitmap.createScaledBitmap(thumbnail.bitmap,
                    (int) size, (int) ratio, false);

            thumbnail.bitmap = bitmap;

            bitmap = thumbnail.filter.process(thumbnail.bitmap);
            thumbnail.bitmap = bitmap;

            processed.add(thumbnail);
        }

        return processed;
    }
}
