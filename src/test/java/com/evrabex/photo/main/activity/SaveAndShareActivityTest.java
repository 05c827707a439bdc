/*
 * Tests the share screen opened with a saved image path under KEY_CHOOSE in three cases: a
 * targeted share to an installed app, a toast for a missing app, and setting the wallpaper. Each
 * test writes a real 30 x 20 PNG into the app's photo directory through savedImage and launches
 * the activity with open. It then presses buttons found by their visible text through click, which
 * also drains the main looper. The wallpaper test swaps in RecordingWallpaperManager, whose static
 * field captures the bitmap handed to setBitmap, and runs AsyncTask work inline so the result is
 * there once the looper is idle.
 */
package com.evrabex.photo.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import q3.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareActivityTest {
    /**
     * Each test method runs on a new instance, so this is read again from the test application
     * every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The device's wallpaper service, keeping the bitmap it is given (Robolectric's own shadow of
     * WallpaperManager does not load on SDK 35).
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * The field is static so the test can read it after the activity's call, without a handle
         * on the shadow instance.
         */
        static Bitmap wallpaper;

        /**
         * Stands in for the four-argument setBitmap: it stores the bitmap and returns a fixed
         * value instead of changing any real wallpaper.
         */
        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    /** The saved image, a 30 x 20 PNG, where the editor saves (storage laid out as on a device). */
    private File savedImage() throws Exception {
        // External storage is pointed at the parent of the public Documents directory before
        // AppPaths.init runs, so init sees this layout.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        AppPaths.init(context);
        File file = new File(AppPaths.photoDirectory, "1700000000000.png");
        file.getParentFile().mkdirs();
        // A real PNG is written, not an empty file, because the wallpaper test decodes it and
        // checks a width of 30 and a height of 20, and the share test compares its bytes.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private SaveAndShareActivity open(File image) {
        Intent intent = new Intent(context, SaveAndShareActivity.class).putExtra("KEY_CHOOSE", image.getPath());
        return Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
    }

    /**
     * Uses the first view whose text matches the label; found.get(0) throws
     * IndexOutOfBoundsException when no view matches.
     */
    private static void click(SaveAndShareActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WhatsApp installed: its button sends the image, readable through the app's FileProvider, to that app only. */
    @Test
    public void targetedShareSendsTheImageToTheApp() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp makes the app show up as installed to the
        // package manager.
        shadowOf(context.getPackageManager()).installPackage(whatsapp);
        File image = savedImage();
        SaveAndShareActivity activity = open(image);

        click(activity, "WhatsApp");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream URI through the content resolver shows that the shared URI gives the
        // same bytes as the file on disk.
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    /** Instagram missing: its button only says so. */
    @Test
    public void missingAppGivesTheToast() throws Exception {
        SaveAndShareActivity activity = open(savedImage());

        click(activity, "Instagram");

        assertEquals("Instagram is not installed on this device", ShadowToast.getTextOfLatestToast());
        // A null result confirms that the button started no activity, only showed the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Confirming the wallpaper dialog sets the saved image as the wallpaper. */
    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void setAsWallpaperSetsTheBitmap() throws Exception {
        // AsyncTask bodies run on the calling thread, so the bitmap is set before the following
        // looper idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SaveAndShareActivity activity = open(savedImage());

        click(activity, "Wallpaper");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This drain lets the result step that shows the toast run before the toast text is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap wallpaper = RecordingWallpaperManager.wallpaper;
        assertNotNull(wallpaper);
        assertEquals(30, wallpaper.getWidth());
        assertEquals(20, wallpaper.getHeight());
        assertEquals("The photo has been set as wallpaper", ShadowToast.getTextOfLatestToast());
    }
}
