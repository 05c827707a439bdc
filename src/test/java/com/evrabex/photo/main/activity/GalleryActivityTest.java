/*
 * Checks that the gallery screen lists photos from the app's photo directory with the newer file
 * first, and that tapping the first row opens the share screen with that path. The test calls
 * AppPaths.init, creates two empty files in that directory, and builds the activity through its
 * lifecycle. It then drains the main looper so loading finishes, and lays out the list so that a
 * row exists to click.
 */
package com.evrabex.photo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import q3.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** My creations lists the two saved photos newest first; a tap opens the newest on the share screen. */
    @Test
    public void listsSavedPhotosNewestFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPaths.init(context);
        File dir = new File(AppPaths.photoDirectory);
        dir.mkdirs();
        File older = new File(dir, "1700000000000.jpg");
        File newer = new File(dir, "1700000099999.jpg");
        // Empty files are enough here because only names and paths are compared, never image
        // content.
        older.createNewFile();
        newer.createNewFile();

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Idling the main looper runs any work the activity posted before photoPaths is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), activity.photoPaths);

        RecyclerView list = activity.findViewById(R.id.rcv_data);
        // Without measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getPath(), next.getStringExtra("KEY_CHOOSE"));
        // The launch must carry fromAct equal to 1; the default of -1 makes a missing extra fail
        // the check.
        assertEquals(1, next.getIntExtra("fromAct", -1));
    }
}
