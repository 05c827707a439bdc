/*
 * Drives SlimBodyActivity under Robolectric on a generated 60x80 photo kept in the cache folder.
 * Each test starts the screen and waits for loading to end. It then works the tools through the
 * recycler, the seek bar, the apply buttons or touch strokes. It checks the activity's fields, the
 * history files main_<id>.png and original.png, the started intents and the dialogs. Step files
 * are written off the main thread, so waitFor polls with real sleeps. Steps that undo or
 * recreation rely on must be on disk before they are used.
 */
package com.evrabex.photo.main.slimbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.config.FragmentHelper;
import colortool.SkinColorTool;
import com.evrabex.photo.AppController;
import com.evrabex.photo.main.activity.SaveAndShareActivity;
import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;

import crown.heart.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The fixed 480x800 dp screen gives the views a non-zero, repeatable size, which paint needs for
 * its stroke.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SlimBodyActivityTest {

    /** Each of the six tools changes its part of the photo, commits it as the next step and hands the buttons back. */
    @Test
    public void eachToolChangesThePhotoAndCommitsAStep() throws Exception {
        SlimBodyActivity activity = start(intent(false)).get();
        // Indexes 0 to 4 are slider tools and 5 is the paint tool, as applyTool treats them.
        for (int tool = 0; tool < 6; tool++) {
            // A copy, so the baseline cannot follow later changes to currentBitmap.
            Bitmap before = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
            applyTool(activity, tool);
            assertFalse("tool " + tool, before.sameAs(activity.currentBitmap));
            // The change stays in the tool's part of the photo.
            assertEquals("tool " + tool, before.getPixel(0, 0), activity.currentBitmap.getPixel(0, 0));
            // Each apply raises the step id by one, closes the tool and shows the top buttons
            // again.
            assertEquals(tool + 1, activity.currentId);
            assertNull(activity.currentTool);
            assertFalse(activity.isLoading);
            assertEquals(View.VISIBLE, activity.topUtils.getVisibility());
            // The next round starts only once this step's file holds the new picture.
            waitForStep(activity, tool + 1, activity.currentBitmap);
        }
    }

    /** Undo walks back to the original, redo forward to the newest step. */
    @Test
    public void undoAndRedoRestoreTheSteps() throws Exception {
        SlimBodyActivity activity = start(intent(false)).get();
        Bitmap original = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
        applyTool(activity, 0);
        Bitmap first = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
        waitForStep(activity, 1, first);
        applyTool(activity, 2);
        Bitmap second = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
        waitForStep(activity, 2, second);

        // Going back to step 1 completes asynchronously, so the test waits; the step back to 0
        // below is checked at once.
        activity.undoButton.performClick();
        waitFor(() -> activity.currentId == 1);
        assertTrue(first.sameAs(activity.currentBitmap));
        activity.undoButton.performClick();
        assertEquals(0, activity.currentId);
        assertTrue(original.sameAs(activity.currentBitmap));
        activity.redoButton.performClick();
        waitFor(() -> activity.currentId == 1);
        assertTrue(first.sameAs(activity.currentBitmap));
        activity.redoButton.performClick();
        waitFor(() -> activity.currentId == 2);
        assertTrue(second.sameAs(activity.currentBitmap));
        // After redo, the shown image is the very bitmap held as currentBitmap.
        assertSame(activity.currentBitmap, activity.scaleImage.bitmap);
    }

    /** Holding Before shows the original; lifting the finger shows the edit again. */
    @Test
    public void beforeShowsTheOriginalWhileHeld() throws Exception {
        SlimBodyActivity activity = start(intent(false)).get();
        applyTool(activity, 1);
        // Pressing and lifting the before view swaps which bitmap object is shown.
        touch(activity.beforeView, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(activity.originalBitmap, activity.scaleImage.bitmap);
        touch(activity.beforeView, MotionEvent.ACTION_UP, 1, 1);
        assertSame(activity.currentBitmap, activity.scaleImage.bitmap);
    }

    /** Once premium is bought, save writes the photo, says so, and opens the share screen with the file's path. */
    @Test
    public void saveWritesThePhotoAndOpensTheShareScreen() throws Exception {
        SlimBodyActivity activity = start(intent(false)).get();
        ((AppController) activity.getApplication()).onPremiumPurchased(activity);
        applyTool(activity, 3);
        // The share button is the save path; idling runs the work the click posts.
        activity.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        // KEY_CHOOSE carries the saved file's path; decoding it shows the file was written.
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("KEY_CHOOSE"));
        assertEquals(activity.currentBitmap.getWidth(), saved.getWidth());
        assertTrue(activity.snackbar.isShownOrQueued());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    /** With the editor premium-locked and no premium bought, save shows the premium dialog and writes nothing. */
    @Test
    public void saveWithoutPremiumShowsTheDialogAndWritesNothing() throws Exception {
        SlimBodyActivity activity = start(intent(false)).get();
        activity.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(FragmentHelper.findPremiumDialog(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Finding no .jpg anywhere under external storage means nothing was saved.
        assertEquals(0, countPhotos(Environment.getExternalStorageDirectory()));
    }

    /** Back closes the premium dialog, then the open tool, then the screen. */
    @Test
    public void backClosesTheDialogThenTheToolThenTheScreen() throws Exception {
        SlimBodyActivity activity = start(intent(false)).get();
        // The premium dialog opens first, and then tool 4 opens beneath it.
        activity.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickTool(activity, 4);

        activity.onBackPressed();
        // Idling lets the dialog's removal run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FragmentHelper.findPremiumDialog(activity));
        assertNotNull(activity.currentTool);
        // The second back closes the tool but keeps the screen; only the third finishes it.
        activity.onBackPressed();
        assertNull(activity.currentTool);
        assertEquals(View.VISIBLE, activity.topUtils.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Hair-colour mode opens the colour tool alone, and save commits the painted colour first. */
    @Test
    public void hairColourModeOpensTheColourToolAndSaveCommitsIt() throws Exception {
        SlimBodyActivity activity = start(intent(true)).get();
        assertTrue(activity.currentTool instanceof SkinColorTool);
        assertEquals(View.GONE, activity.findViewById(R.id.containerMenuHome).getVisibility());
        assertEquals("HAIR COLOR", ((TextView) activity.findViewById(R.id.txt_slim_body_title)).getText().toString());
        Bitmap before = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);

        // The stroke is painted but not applied, so the save itself must commit it, as step id 1
        // then shows.
        paint(activity);
        ((AppController) activity.getApplication()).onPremiumPurchased(activity);
        activity.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.currentId);
        assertFalse(before.sameAs(activity.currentBitmap));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A recreated screen comes back on the saved step; without its files it closes. */
    @Test
    public void recreationRestoresTheStepOrClosesWithoutFiles() throws Exception {
        ActivityController<SlimBodyActivity> controller = start(intent(false));
        SlimBodyActivity activity = controller.get();
        applyTool(activity, 0);
        Bitmap step = activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
        waitForStep(activity, 1, step);
        // A restore reads original.png, so the test waits until the background write has left a
        // decodable file.
        File original = new File(activity.getFilesDir(), "original.png");
        waitFor(() -> BitmapFactory.decodeFile(original.getPath()) != null);

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // A fresh activity built from the saved bundle plays the part of the recreated screen.
        SlimBodyActivity restored = Robolectric.buildActivity(SlimBodyActivity.class, intent(false)).setup(state).get();
        waitFor(() -> !restored.isLoading);
        assertEquals(1, restored.currentId);
        assertTrue(step.sameAs(restored.currentBitmap));

        // The same bundle is used, but without original.png the screen must close instead of
        // loading.
        assertTrue(original.delete());
        SlimBodyActivity broken = Robolectric.buildActivity(SlimBodyActivity.class, intent(false)).setup(state).get();
        waitFor(broken::isFinishing);
    }

    /** A rotation keeps the history files: the recreated screen shows the last step. */
    @Test
    public void rotationKeepsTheStep() throws Exception {
        ActivityController<SlimBodyActivity> controller = start(intent(false));
        applyTool(controller.get(), 0);
        Bitmap step = controller.get().currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
        waitForStep(controller.get(), 1, step);
        File original = new File(controller.get().getFilesDir(), "original.png");
        waitFor(() -> BitmapFactory.decodeFile(original.getPath()) != null);

        SlimBodyActivity rotated = controller.recreate().get();
        // The wait also ends on finishing, so a failed restore fails the assertion below instead
        // of timing out.
        waitFor(() -> !rotated.isLoading || rotated.isFinishing());
        assertFalse(rotated.isFinishing());
        assertTrue(step.sameAs(rotated.currentBitmap));
    }

    private static Intent intent(boolean hairColor) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Outside the files folder, which a fresh start clears of pictures.
        File file = new File(context.getCacheDir(), "photo.png");
        // Each pixel gets its own colour, e.g. (10,20) is rgb(40,60,200), so a tool that moves
        // pixels visibly changes the picture.
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                photo.setPixel(x, y, Color.rgb(x * 4, y * 3, (x * y) % 256));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With HairColor true, the screen opens straight into the colour tool.
        return new Intent(context, SlimBodyActivity.class).putExtra("path", file.getPath()).putExtra("HairColor", hairColor);
    }

    private static ActivityController<SlimBodyActivity> start(Intent intent) {
        ActivityController<SlimBodyActivity> controller = Robolectric.buildActivity(SlimBodyActivity.class, intent).setup();
        // Asserting inside the loop fails at once if startup closes the screen, rather than
        // waiting out the timeout.
        waitFor(() -> {
            assertFalse(controller.get().isFinishing());
            return !controller.get().isLoading;
        });
        return controller;
    }

    private static void clickTool(SlimBodyActivity activity, int tool) {
        // Idling first lets the recycler lay out its items; findViewHolderForAdapterPosition gives
        // null for an item that is not laid out, which would throw here.
        shadowOf(Looper.getMainLooper()).idle();
        activity.toolsRecycler.findViewHolderForAdapterPosition(tool).itemView.performClick();
        assertFalse(activity.isLoading);
    }

    /** Opens the tool, sets it to 80% (or paints a stroke for the colour tool) and applies it. */
    private static void applyTool(SlimBodyActivity activity, int tool) {
        clickTool(activity, tool);
        // An open tool hides the top buttons.
        assertEquals(View.GONE, activity.topUtils.getVisibility());
        // Tools 0 to 4 share one seek bar and apply button; tool 5 needs a painted stroke and has
        // its own apply button.
        if (tool < 5) {
            ((SeekBar) activity.findViewById(R.id.sb_slim_tool)).setProgress(80);
            activity.findViewById(R.id.btn_slim_tool_apply).performClick();
        } else {
            paint(activity);
            activity.findViewById(R.id.btn_slim_skin_apply).performClick();
        }
    }

    private static void paint(SlimBodyActivity activity) {
        View view = activity.scaleImage;
        // The stroke runs down from the centre by a third of the half-height; for example, a
        // height of 600 gives y 300 to 400.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        assertTrue(x > 0 && y > 0);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y + y / 3);
        touch(view, MotionEvent.ACTION_UP, x, y + y / 3);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Waits until main_<id>.png holds the step, written off the main thread. */
    private static void waitForStep(SlimBodyActivity activity, int id, Bitmap expected) {
        // Step id 1 is stored as main_1.png in the files folder.
        File file = new File(activity.getFilesDir(), "main_" + id + ".png");
        waitFor(() -> {
            Bitmap stored = BitmapFactory.decodeFile(file.getPath());
            // The decoded bitmap is copied to ARGB_8888 because sameAs also compares the bitmap
            // config.
            return stored != null && stored.copy(Bitmap.Config.ARGB_8888, false).sameAs(expected);
        });
    }

    private static void waitFor(BooleanSupplier condition) {
        // Robolectric's clocks stand still, so the wait counts its own sleeps: 20 s at most.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling after each sleep runs whatever the background work has posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int countPhotos(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, and that case counts as empty.
        for (File file : files == null ? new File[0] : files) {
            // Folders are searched recursively, and only .jpg names count.
            count += file.isDirectory() ? countPhotos(file) : file.getName().endsWith(".jpg") ? 1 : 0;
        }
        return count;
    }
}
