package app.shop;

import android.content.Context;
import android.graphics.Bitmap;

import crown.heart.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

import model.Thumbnail;

public abstract class ThumbnailCache {
    public static List<Thumbnail> pending = new ArrayList<>(10);
    public static List<Thumbnail> processed = new ArrayList<>(10);

    public static void addPending(Thumbnail pipeline) {
        pending.add(pipeline);
    }

    public static void clear() {
        pending = new ArrayList<>();
        processed = new ArrayList<>();
    }

    public static List<Thumbnail> processThumbnails(Context context) {
        for (Thumbnail thumbnail : pending) {
            float size = context.getResources().getDimension(R.dimen.thumbnail_size);
            float ratio = thumbnail.bitmap.getHeight() * size / thumbnail.bitmap.getWidth();

            // Resize a bitmap
            Bitmap bitmap = Bitmap.createScaledBitmap(thumbnail.bitmap,
                    (int) size, (int) ratio, false);

            thumbnail.bitmap = bitmap;

            bitmap = thumbnail.processor.process(thumbnail.bitmap);
            thumbnail.bitmap = bitmap;

            processed.add(thumbnail);
        }

        return processed;
    }
}
