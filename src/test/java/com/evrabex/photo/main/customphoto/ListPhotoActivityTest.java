/*
 * Tests the device photo list launched with KEY_CHOOSE 3 and KEY_MAX_COUNT 1: it must query the
 * media store newest first and, when the second row is tapped, start the share screen with that
 * photo's path and finish. A provider registered under MediaStore.AUTHORITY answers every query
 * with two fixed paths and records the sort order it was given. The test checks that order after
 * draining the main looper.
 */
package com.evrabex.photo.main.customphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.SaveAndShareActivity;

import crown.heart.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ListPhotoActivityTest {

    /** The device's photo library, as the media store answers it: two photos, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Public so the test can read the last sort order passed in; it stays null until query
         * runs.
         */
        public String sortOrder;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            this.sortOrder = sortOrder;
            // The query must ask for exactly one column, because addRow rejects a row whose length
            // differs from the cursor's column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            return cursor;
        }

        /**
         * Only query carries data; the remaining overrides return neutral values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** In share mode a tapped device photo opens the share screen with its path, and the list closes. */
    @Test
    public void tappedPhotoOpensTheShareScreen() {
        MediaStoreProvider media = new MediaStoreProvider();
        // Registering this very instance lets the test keep a reference to it and read sortOrder
        // afterwards.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ListPhotoActivity.class).putExtra("KEY_CHOOSE", 3).putExtra("KEY_MAX_COUNT", 1);
        ListPhotoActivity activity = Robolectric.buildActivity(ListPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort string must match exactly: the DATE_ADDED column followed by " DESC".
        assertEquals(MediaStore.Images.Media.DATE_ADDED + " DESC", media.sortOrder);

        RecyclerView list = activity.findViewById(R.id.rcv_data);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Position 1 is the second row, old.jpg, so the extra shows that the tapped row's own path
        // is passed rather than the first row's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/old.jpg", next.getStringExtra("KEY_CHOOSE"));
        assertTrue(activity.isFinishing());
    }
}
