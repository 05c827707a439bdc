/*
 * The collage screen is checked to show each photo it is given by id, turned by the orientation
 * passed with it. The photos come from FakeMediaStore, and the check looks at the bitmaps in the
 * first row of the collage layout.
 */
package com.evrabex.photo.main.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.gallery.FakeMediaStore;

import crown.heart.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollageArtActivityTest {

    @Test
    public void showsEachPhotoTurnedByItsOrientation() throws Exception {
        // FakeMediaStore must be installed before any images are inserted.
        FakeMediaStore.install();
        Context context = RuntimeEnvironment.getApplication();
        // This image is 40x20 and is stored with an orientation of 90.
        long wide = FakeMediaStore.insertImage(context, 40, 20, 90);
        long square = FakeMediaStore.insertImage(context, 30, 30, 0);
        Intent intent = new Intent(context, CollageArtActivity.class)
                .putExtra("photo_id_list", new long[]{wide, square})
                .putExtra("photo_orientation_list", new int[]{90, 0});

        CollageArtActivity activity = Robolectric.buildActivity(CollageArtActivity.class, intent).setup().get();

        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lnl_collage)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        Bitmap turned = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
        Bitmap kept = ((BitmapDrawable) ((ImageView) row.getChildAt(1)).getDrawable()).getBitmap();
        // A 90-degree turn swaps the sides, so the 40x20 image shows as 20x40.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // At 0 degrees the square keeps its 30-pixel width.
        assertEquals(30, kept.getWidth());
    }
}
