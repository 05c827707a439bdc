/*
 * Checks CutActivity's cut end to end under native Robolectric graphics. The test writes a 100x100
 * red PNG as the app-private temp.png, starts the activity on it, traces a triangle with three
 * touches on the cut view and taps done. It then expects an OK result, a finishing activity and a
 * new temp.png cropped to the triangle's bounds.
 */
package com.evrabex.photo.main.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import crown.heart.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutActivityTest {

    /** A triangle drawn over the cropped picture comes back as temp.png: the picture inside, clear outside. */
    @Test
    public void cutReturnsTheAreaInTempPng() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = context.openFileOutput("temp.png", Context.MODE_PRIVATE)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CutActivity activity = Robolectric.buildActivity(CutActivity.class, new Intent(context, CutActivity.class).putExtra("from", -5)).setup().get();
        // Runs the work posted during setup, so the cut view is laid out before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View cutView = activity.findViewById(R.id.cut_view);
        float w = cutView.getWidth(), h = cutView.getHeight();
        // The coordinates below need a laid-out view taller than wide, so the square picture spans
        // the full width with room above and below.
        assertTrue(w > 0 && h > w);
        // The picture fills the view's width, centred: view x w/4..3w/4 is picture x 25..75.
        float top = h / 2 - w / 4, bottom = h / 2 + w / 4;
        // The corners are picture (25,25), (75,25) and (25,75), so the triangle's bounding box is
        // 50 picture pixels a side; the size checks below allow 1 pixel of rounding.
        touch(cutView, MotionEvent.ACTION_DOWN, w / 4, top);
        touch(cutView, MotionEvent.ACTION_MOVE, 3 * w / 4, top);
        touch(cutView, MotionEvent.ACTION_UP, w / 4, bottom);
        activity.findViewById(R.id.btn_cut_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap cut = BitmapFactory.decodeStream(context.openFileInput("temp.png"));
        assertEquals(50, cut.getWidth(), 1);
        assertEquals(50, cut.getHeight(), 1);
        // Crop (5,5) is picture (30,30), beside the right angle and inside the triangle; the far
        // corner near (72,72) lies past the hypotenuse, so it must be fully clear.
        assertEquals(Color.RED, cut.getPixel(5, 5));
        assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() - 3, cut.getHeight() - 3)));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, which is enough for one synthetic touch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
