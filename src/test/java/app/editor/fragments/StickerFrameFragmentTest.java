/*
 * Builds a pack folder "Cats" holding two small PNG files under the app's files directory,
 * attaches StickerFrameFragment and checks that it lists one pack, titles its page after the
 * folder, and shows both images on that page.
 */
package app.editor.fragments;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StickerFrameFragmentTest {

    @Test
    public void listsThePackInTheStickerFolder() throws IOException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The "s" folder under the files directory is where the fragment finds packs, as the
        // counts below show.
        File pack = new File(activity.getFilesDir(), "s/Cats");
        pack.mkdirs();
        for (String name : new String[] {"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pack, name))) {
                // Each file is a valid 8 by 8 PNG rather than an empty file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        StickerFrameFragment fragment = new StickerFrameFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(1, fragment.stickerAdapter.getItemCount());
        assertEquals(1, fragment.frameAdapter.getCount());
        assertEquals("Cats", fragment.frameAdapter.getPageTitle(0));
        // The pager is measured before page 0's view is read; that view is a RecyclerView with one
        // item per image.
        fragment.viewPager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        RecyclerView page = (RecyclerView) fragment.frameAdapter.getItem(0).getView();
        assertEquals(2, page.getAdapter().getItemCount());
    }
}
