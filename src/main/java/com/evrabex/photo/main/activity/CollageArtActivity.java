package com.evrabex.photo.main.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import crown.heart.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;

import utils.DensityUtils;

/**
 * Shows the photos picked in the gallery together as one collage: rows of two, the last photo of
 * an odd count across the whole row. Each photo is loaded from the media store by its id and
 * turned by its orientation.
 */
public class CollageArtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_art);

        long[] photoIds = getIntent().getLongArrayExtra("photo_id_list");
        int[] orientations = getIntent().getIntArrayExtra("photo_orientation_list");
        LinearLayout collage = findViewById(R.id.lnl_collage);
        int columns = photoIds.length > 1 ? 2 : 1;
        int maxSize = DensityUtils.getMaxImageSize(this, 1, 1500f) / columns;
        int margin = DensityUtils.dpToPx(this, 2);

        LinearLayout row = null;
        for (int i = 0; i < photoIds.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(this);
                collage.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            ImageView photo = new ImageView(this);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setImageBitmap(loadPhoto(this, photoIds[i], orientations[i], maxSize));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(margin, margin, margin, margin);
            row.addView(photo, params);
        }
    }

    /**
     * The media store image {@code id}, decoded with its longer side at most {@code maxSize} and
     * turned by {@code orientation} degrees; null when it can't be read.
     */
    public static Bitmap loadPhoto(Context context, long id, int orientation, int maxSize) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                return DensityUtils.rotateBitmap(DensityUtils.resize(BitmapFactory.decodeStream(in, null, options), maxSize), orientation);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
