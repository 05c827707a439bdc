/*
 * Drives GalleryFragment against FakeMediaStore: a listener records cancels and the ids and
 * orientations reported, and the fragment is committed with the main looper run to the end so
 * loading finishes before the grid is read. One test picks photos out of order and expects them
 * back in pick order with their orientations; the other expects both the back button and
 * handleBack to cancel.
 */
package app.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    /**
     * One fragment per test instance; its listener is set in the before-method, before start
     * attaches it.
     */
    private final GalleryFragment fragment = new GalleryFragment();
    private long[] pickedIds;
    private int[] pickedOrientations;
    private int cancels;

    @Before
    public void showPicker() {
        fragment.setGalleryListener(new GalleryFragment.GalleryListener() {
            @Override
            public void onCancel() {
                cancels++;
            }

            @Override
            public void onPhotosSelected(long[] photoIds, int[] orientations, boolean isScrapBook, boolean isShape) {
                pickedIds = photoIds;
                pickedOrientations = orientations;
            }
        });
    }

    private void start(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // runToEndOfTasks runs every queued main-looper task, delayed ones too, so the media query
        // result reaches the grid.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void reportsThePickedPhotosInPickOrder() throws Exception {
        // Installed before any insert, so the resolver's inserts reach this provider.
        FakeMediaStore.install();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // Three images with different sizes and orientations; they get ids 1, 2 and 3.
        long first = FakeMediaStore.insertImage(activity, 40, 20, 90);
        FakeMediaStore.insertImage(activity, 30, 30, 0);
        long third = FakeMediaStore.insertImage(activity, 20, 40, 270);
        start(activity);

        RecyclerView grid = fragment.requireView().findViewById(R.id.rcv_gallery);
        assertEquals(3, grid.getAdapter().getItemCount());
        View firstCell = grid.findViewHolderForAdapterPosition(0).itemView;
        // The third cell is clicked first and the first cell second, so the expected order is
        // third then first, with orientations 270 then 90.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        firstCell.performClick();
        fragment.requireView().findViewById(R.id.btn_gallery_done).performClick();

        assertArrayEquals(new long[]{third, first}, pickedIds);
        assertArrayEquals(new int[]{270, 90}, pickedOrientations);
    }

    @Test
    public void backButtonAndBackKeyCancel() {
        start(Robolectric.setupActivity(FragmentActivity.class));
        fragment.setShowToolbar(true);
        fragment.setShowNavigation(true);

        fragment.requireView().findViewById(R.id.btn_gallery_back).performClick();
        fragment.handleBack();

        // One cancel from the button and one from handleBack.
        assertEquals(2, cancels);
    }
}
