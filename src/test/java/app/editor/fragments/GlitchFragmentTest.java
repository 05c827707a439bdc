/*
 * Checks GlitchFragment end to end: a one-colour photo is handed over, the glitch list is laid out
 * so its items exist, a mode is picked and save passes the result to the callback. Pressing the
 * none button and saving again must give back the original colour.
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

import crown.heart.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
public class GlitchFragmentTest {
    /**
     * The bitmap from the latest onSave; each save overwrites it.
     */
    private Bitmap saved;

    @Test
    public void glitchModeChangesThePixelsAndNoneLeavesThem() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        GlitchFragment fragment = new GlitchFragment();
        fragment.setSourceBitmap(photo);
        fragment.setEditorCallback(new EffectEditor.EditorCallback() {
            @Override
            public void onSave(Bitmap bitmap) {
                saved = bitmap;
            }

            @Override
            public void onBack() {
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        RecyclerView list = root.findViewById(R.id.rcyGlitch);
        // Measured and laid out by hand so RecyclerView creates the item views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 150);
        list.getChildAt(4).performClick(); // "Negative"
        root.findViewById(R.id.btnSave_glitch).performClick();
        // Negative inverts each colour channel: 0x33 becomes 0xCC, 0x66 becomes 0x99, 0x99 becomes
        // 0x66, alpha stays 0xFF.
        assertEquals(0xFFCC9966, saved.getPixel(20, 15));

        root.findViewById(R.id.imvNone).performClick();
        root.findViewById(R.id.btnSave_glitch).performClick();
        assertEquals(0xFF336699, saved.getPixel(20, 15));
    }
}
