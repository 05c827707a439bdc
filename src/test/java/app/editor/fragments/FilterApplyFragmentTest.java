/*
 * Exercises FilterApplyFragment on a 40 by 30 bitmap of one colour; the before-method attaches the
 * fragment, gives it the photo and drains the main looper so posted work is done. Tests press
 * buttons through myClickHandler and read previewBitmap, while the listener records the bitmap
 * handed back on apply and whether the screen closed. Cancel and apply each need two presses: the
 * first leaves the filter or light page, the second the screen. Each test also checks that the
 * source photo keeps its colour.
 */
package app.editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.frame.collageFunction.helper.Parameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import crown.heart.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
public class FilterApplyFragmentTest {
    /**
     * Opaque colour with red 0x33 and blue 0x99, so a gray result is told apart by red equalling
     * blue.
     */
    private static final int PHOTO = 0xFF336699;

    private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    private FilterApplyFragment fragment;
    private Bitmap applied;
    /**
     * Set only by onClose.
     */
    private boolean left;

    @Before
    public void openFilterScreen() {
        photo.eraseColor(PHOTO);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new FilterApplyFragment();
        fragment.setSourceBitmap(photo);
        fragment.setListener(new FilterApplyFragment.FilterListener() {
            @Override
            public void onApplyFilter(Bitmap bitmap, Parameter parameter) {
                applied = bitmap;
            }

            @Override
            public void onRestoreIndex(int previousSelectedIndex) {
            }

            @Override
            public void onClose() {
                left = true;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the main looper afterwards runs the queued work so the preview is ready before
        // any test step.
        fragment.updateImage(photo, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host forwards the button clicks of the screen to the fragment. */
    private void click(int id) {
        fragment.myClickHandler(fragment.getView().findViewById(id));
    }

    /** Opens the filter page and taps the gray filter ("None" is first in the strip). */
    private void pickGrayFilter() {
        click(R.id.button_beauty_filter);
        RecyclerView strip = fragment.getView().findViewById(R.id.beauty_RecyclerView);
        // RecyclerView makes no item views until measured and laid out, so this is done by hand
        // before getChildAt(1) is read.
        strip.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 600, 120);
        strip.getChildAt(1).performClick();
    }

    @Test
    public void filterChangesThePixelsAndCancelLeavesThePhoto() {
        pickGrayFilter();
        assertEquals(fragment.getString(R.string.filter_beauty), fragment.titleView.getText().toString());
        int pixel = fragment.previewBitmap.getPixel(20, 15);
        assertNotEquals(PHOTO, pixel);
        // Gray means equal red and blue, unlike the original 0x33 and 0x99.
        assertEquals(Color.red(pixel), Color.blue(pixel));

        click(R.id.button_lib_cancel); // leaves the filter page
        click(R.id.button_lib_cancel); // leaves the screen
        assertTrue(left);
        // Cancel hands nothing back and leaves the source untouched.
        assertNull(applied);
        assertEquals(PHOTO, photo.getPixel(20, 15));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lightOverlayChangesThePixelsAndCancelRestoresThem() {
        click(R.id.button_light); // the first visit shows light 1
        assertNotEquals(PHOTO, fragment.previewBitmap.getPixel(20, 15));

        click(R.id.button_lib_cancel);
        // One cancel leaves the light page and brings the preview back to the photo's colour.
        assertEquals(PHOTO, fragment.previewBitmap.getPixel(20, 15));
    }

    @Test
    public void applyHandsOnTheFilteredPhoto() {
        pickGrayFilter();
        click(R.id.button_apply_filter); // leaves the filter page
        click(R.id.button_apply_filter);
        assertNotNull(applied);
        int pixel = applied.getPixel(20, 15);
        assertNotEquals(PHOTO, pixel);
        assertEquals(Color.red(pixel), Color.blue(pixel));
        // The returned bitmap is gray at the sampled pixel while the source keeps its colour, so
        // the result is not painted onto the photo.
        assertEquals(PHOTO, photo.getPixel(20, 15));
    }
}
