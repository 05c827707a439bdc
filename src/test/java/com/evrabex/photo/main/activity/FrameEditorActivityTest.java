/*
 * Robolectric tests with native graphics drive FrameEditorActivity through its tools and check
 * real pixels. Before each test the editor opens on a generated 120x80 checkerboard photo; tests
 * then press header buttons through myClickHandler or send synthetic touches. They check the
 * working bitmaps, the display matrix, the rendered window, or the file a save hands to the share
 * screen. shown() maps a photo point through displayMatrix into a render of the window, and save()
 * polls until the share screen starts. near() allows for the colour loss in saved files. open() is
 * public so other test classes can open the editor on their own intents.
 */
package com.evrabex.photo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cartoon.CartoonAdapter;

import com.evrabex.photo.main.collageFunction.textsticker.StickerManager;
import com.evrabex.photo.main.collageFunction.textsticker.TextStickerView;
import com.evrabex.photo.main.customphoto.ListPhotoActivity;

import crown.heart.photo.editor.R;
import eraser.BlurEraserView;
import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorActivityTest {
    /**
     * The colour of the checkerboard's dark squares.
     */
    private static final int PHOTO = 0xFF336699;
    /**
     * Fills only the top left 4x4 square, so rotations and crops can be traced.
     */
    private static final int MARK = Color.RED;
    private FrameEditorActivity activity;
    /**
     * Kept so a test can recreate the same activity.
     */
    private ActivityController<FrameEditorActivity> controller;

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the editor on the intent, on a device with OpenGL ES 2, which GPUImage asks for. */
    public static ActivityController<FrameEditorActivity> open(Intent intent) {
        // 0x20000 puts major version 2 in the high 16 bits, so the device reports OpenGL ES 2.0.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        // setup() runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(FrameEditorActivity.class, intent).setup();
    }

    /** Opens the editor the way the home screen does, on a photo made here. */
    @Before
    public void openEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 120; x++) {
                photo.setPixel(x, y, pixel(x, y));
            }
        }
        File file = new File(context.getCacheDir(), "photo.png");
        write(photo, file);
        Intent intent = new Intent(context, FrameEditorActivity.class);
        intent.putExtra("selectedImagePath", file.getAbsolutePath());
        // These extras are what the editor reads at start; the photo path must point at a real
        // file.
        intent.putExtra("MAX_SIZE", 1024);
        intent.putExtra("orientationImage", 0);
        intent.putExtra("selectedSticker", "");
        intent.putExtra("selectedFrameType", -2);
        controller = open(intent);
        activity = controller.get();
        // Runs the work the editor posted while starting, so each test sees the photo loaded.
        idle();
    }

    /** The photo: a checkerboard of 4-pixel squares, so that a blur shows, with its top left square marked. */
    private static int pixel(int x, int y) {
        // For example, (10, 10) gives 2 + 2 = 4, which is even and so PHOTO, while (5, 2) gives 1
        // + 0 = 1, which is odd and so white.
        return x < 4 && y < 4 ? MARK : (x / 4 + y / 4) % 2 == 0 ? PHOTO : Color.WHITE;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the editor's background work (its AsyncTasks and threads) finish until {@code done} holds. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Waits up to 100 rounds of 50 ms (about 5 s), running the main looper after each, then
        // fails if done is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is stamped with the current time, so gesture detectors see real gaps between
        // events.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float[] point) {
        touch(view, MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(view, MotionEvent.ACTION_UP, point[0], point[1]);
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // One move halfway and one at the end, so the view sees motion before the finger lifts.
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void layout(View view, int width, int height) {
        // Exact measure and layout at the origin give the view a known size without a window
        // layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Taps the entry of a list where a finger does, in its middle. */
    private void tap(int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // At 600x120 the first entries are laid out and have view holders.
        layout(view, 600, 120);
        View item = view.findViewHolderForAdapterPosition(position).itemView;
        // The item's position is taken from inside the list, so the touch goes to the list and is
        // routed to the item at that point.
        tap(view, new float[] {item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f});
        idle();
    }

    /** Drags a bar's thumb from one fraction of its length to another. */
    private void slide(int bar, float from, float to) {
        View view = activity.findViewById(bar);
        layout(view, 400, 40);
        // The drag runs along the middle of a 400-pixel bar; slide(bar, 0, 0.3f) moves from x = 0
        // to x = 120.
        drag(view, 400 * from, 20, 400 * (to - from), 0);
        idle();
    }

    /** The window's pixel over a point of the photo. */
    private int shown(float x, float y) {
        float[] point = {x, y};
        // Photo coordinates become canvas coordinates; the canvas's window offset then places them
        // in the rendered window.
        activity.displayMatrix.mapPoints(point);
        int[] canvas = new int[2];
        activity.frameCanvas.getLocationInWindow(canvas);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the whole window at its laid-out size, so the pixel includes everything drawn
        // over the photo.
        window.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) point[0] + canvas[0], (int) point[1] + canvas[1]);
    }

    /** Saves from the header's button and reads the file the share screen is given. */
    private Bitmap save() throws Exception {
        activity.myClickHandler(activity.findViewById(R.id.button_save_pip_image));
        Intent started = null;
        // Saving runs in the background, so the loop polls up to 200 times 50 ms (about 10 s) for
        // the share screen to start.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        // The saved file's path comes in the "KEY_CHOOSE" extra.
        return BitmapFactory.decodeFile(started.getStringExtra("KEY_CHOOSE"));
    }

    /** A cut-out comes back from the cut screen as "temp.png" and lands on the photo as a sticker. */
    private StickerView addCutOutSticker(int color) throws Exception {
        Bitmap cut = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        cut.eraseColor(color);
        // The result intent is empty: the editor takes the cut-out from temp.png in the files
        // folder.
        write(cut, new File(activity.getFilesDir(), "temp.png"));
        activity.onActivityResult(FrameEditorActivity.CROP_CODE, Activity.RESULT_OK, new Intent());
        idle();
        // The newest sticker is the last child of the container.
        View child = activity.stickerContainer.getChildAt(activity.stickerContainer.getChildCount() - 1);
        assertTrue(child instanceof StickerView);
        return (StickerView) child;
    }

    @Test
    public void opensWithThePhoto() {
        assertEquals(120, activity.originalBitmap3.getWidth());
        // (10, 10) lies on a dark square, so the loaded photo has kept its pixels.
        assertEquals(PHOTO, activity.originalBitmap3.getPixel(10, 10));
        assertNotNull(activity.frameCanvas.getParent());
    }

    @Test
    public void addsAStickerAndMovesIt() throws Exception {
        StickerView sticker = addCutOutSticker(Color.YELLOW);
        // The sticker view needs a size before it can take touches.
        layout(sticker, 400, 400);
        float[] before = new float[9];
        sticker.getStickerData().getMatrix().getValues(before);
        // (40, 40) is the middle of the 80x80 cut-out, mapped into the view so the drag grabs the
        // sticker and not empty space.
        float[] centre = {40, 40};
        sticker.getStickerData().getMatrix().mapPoints(centre);

        drag(sticker, centre[0], centre[1], 30, 20);

        float[] after = new float[9];
        sticker.getStickerData().getMatrix().getValues(after);
        // A drag of (30, 20) must move the matrix by the same amount, within half a pixel.
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.5f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.5f);
    }

    /** The photo, laid out in the canvas, lies between the header and the open sticker panel. */
    @Test
    public void showsTheWholePhotoAboveTheStickerPanel() throws Exception {
        // The first pass uses the default screen. The second sets a tall screen and reopens the
        // editor, since new qualifiers reach only activities created after the change.
        for (String size : new String[] {null, "w400dp-h760dp"}) {
            if (size != null) {
                RuntimeEnvironment.setQualifiers(size);
                openEditor();
            }
            activity.myClickHandler(activity.findViewById(R.id.button_pip_sticker));
            idle();
            RectF photo = new RectF(0, 0, activity.originalBitmap3.getWidth(), activity.originalBitmap3.getHeight());
            activity.displayMatrix.mapRect(photo);
            int[] canvas = new int[2];
            activity.frameCanvas.getLocationInWindow(canvas);
            // Moves the photo's rectangle into window coordinates, to compare with the header and
            // footer positions.
            photo.offset(canvas[0], canvas[1]);
            int[] footer = new int[2];
            activity.findViewById(R.id.footer_block).getLocationInWindow(footer);

            assertTrue(photo.width() > 0 && photo.left >= 0 && photo.right <= activity.frameCanvas.getWidth());
            assertTrue(photo.top >= activity.findViewById(R.id.pip_header).getBottom());
            assertTrue(photo.bottom <= footer[1]);
        }
    }

    @Test
    public void pipButtonShowsTheEffectsPanel() {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_pip));
        idle();
        assertTrue(activity.effectsFragment.isVisible());
    }

    /** Applies the first filter (a grey one) from the effects panel at the given strength (0..255). */
    private int applyFirstFilter(int strength) {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_adj));
        idle();
        View screen = activity.effectsFragment.getView();
        activity.myClickHandler(screen.findViewById(R.id.button_beauty_filter));
        RecyclerView strip = screen.findViewById(R.id.beauty_RecyclerView);
        layout(strip, 600, 120);
        // Child 0 is not used; child 1 of the strip is the filter under test.
        strip.getChildAt(1).performClick();
        // The strength is set straight on the bar, on a 0..255 scale.
        activity.effectsFragment.filterListFragment.beautySeekBar.setProgress(strength);
        activity.myClickHandler(screen.findViewById(R.id.button_apply_filter));
        activity.myClickHandler(screen.findViewById(R.id.button_apply_filter));
        idle();
        // (20, 15) lies on a dark square: 5 + 3 = 8, which is even.
        return activity.workingBitmap.getPixel(20, 15);
    }

    @Test
    public void appliesAFilter() {
        int pixel = applyFirstFilter(255);
        assertNotEquals(PHOTO, pixel);
        // PHOTO has red 0x33 and blue 0x99; a grey result has red equal to blue.
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }

    /** At half strength the filtered photo lies over the original: opaque, between the two. */
    @Test
    public void appliesAFilterAtHalfStrength() {
        int pixel = applyFirstFilter(128);
        assertEquals(255, Color.alpha(pixel));
        assertNotEquals(PHOTO, pixel);
        // A half mix keeps some of PHOTO's blue lead, so red stays below blue.
        assertTrue(Color.red(pixel) < Color.blue(pixel));
    }

    @Test
    public void cropKeepsTheChosenArea() {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_crop));
        idle();
        ViewGroup screen = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("crop_fragment").getView();
        View frame = screen.getChildAt(0);
        // 360x240 is three times the 120x80 photo.
        layout(frame, 360, 240);
        // The frame is drawn once so it can work out its bounds before the drag.
        frame.draw(new Canvas(Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888)));
        // The photo fills the view three times over: the frame's top left corner goes to (60, 30).
        drag(frame, 0, 0, 180, 90);
        ((ViewGroup) screen.getChildAt(1)).getChildAt(1).performClick();
        idle();

        // Dragging the top left corner by (180, 90) moves it to photo point (60, 30); the crop
        // then runs to the photo's edges, giving 120 - 60 = 60 by 80 - 30 = 50.
        assertEquals(60, activity.workingBitmap.getWidth());
        assertEquals(50, activity.workingBitmap.getHeight());
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 60; x++) {
                assertEquals(pixel(x + 60, y + 30), activity.workingBitmap.getPixel(x, y));
            }
        }
        // Applying the crop also removes the crop fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("crop_fragment"));
    }

    @Test
    public void rotatingRightTwiceTurnsThePhotoHalfWay() {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_layout));
        activity.myClickHandler(activity.findViewById(R.id.button_straighten_rotate_right));
        activity.myClickHandler(activity.findViewById(R.id.button_straighten_rotate_right));
        idle();

        // Two right turns make 180 degrees, so the width stays 120. The MARK square at (0..3,
        // 0..3) moves to (116..119, 76..79), which (118, 78) falls in.
        assertEquals(120, activity.workingBitmap.getWidth());
        assertEquals(MARK, activity.workingBitmap.getPixel(118, 78));
        assertNotEquals(MARK, activity.workingBitmap.getPixel(1, 1));
    }

    @Test
    public void blurErasesARegion() {
        // The reference is held before the blur replaces originalBitmap3.
        Bitmap before = activity.originalBitmap3;
        activity.myClickHandler(activity.findViewById(R.id.button_pip_blur));
        idle();
        BlurEraserView eraser = activity.blurFragment.eraserView;
        layout(eraser, 400, 400);
        // A 30-pixel stroke along the diagonal touches only part of the photo.
        eraser.setStrokeWidth(30);
        eraser.setBlurRadius(100);
        drag(eraser, 0, 0, 400, 400);
        activity.blurFragment.getView().findViewById(R.id.btnSave).performClick();
        idle();

        // The photo shown is now the blurred one: changed along the stroke, the same elsewhere.
        Bitmap after = activity.originalBitmap3;
        // The blurred photo may come back at another size, so the original is scaled to match
        // before the pixels are compared.
        Bitmap scaled = Bitmap.createScaledBitmap(before, after.getWidth(), after.getHeight(), false);
        int changed = 0;
        for (int y = 0; y < after.getHeight(); y++) {
            for (int x = 0; x < after.getWidth(); x++) {
                if (after.getPixel(x, y) != scaled.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        assertTrue(changed > 0);
        // Fewer than half the pixels may change, since the blur must stay along the stroke.
        assertTrue(changed < after.getWidth() * after.getHeight() / 2);

        // The canvas draws, and saving writes, that photo.
        Bitmap shown = Bitmap.createScaledBitmap(activity.frameCanvas.renderToBitmap(), after.getWidth(), after.getHeight(), true);
        int same = 0;
        for (int y = 0; y < after.getHeight(); y++) {
            for (int x = 0; x < after.getWidth(); x++) {
                // The rendered canvas is scaled to the photo's size, so the two are compared pixel
                // for pixel.
                same += near(shown.getPixel(x, y), after.getPixel(x, y)) ? 1 : 0;
            }
        }
        // (Scaling blurs the squares' edges.)
        assertTrue(same > after.getWidth() * after.getHeight() * 2 / 3);
    }

    /** Double tap, eraser, Done: the sticker is drawn into the photo. */
    @Test
    public void stickerEraserDoneLeavesTheStickerOnThePhoto() throws Exception {
        StickerView sticker = addCutOutSticker(Color.YELLOW);
        float[] centre = {40, 40};
        sticker.getStickerData().getMatrix().mapPoints(centre);
        // Two taps on the sticker's middle make the double tap that opens its editing tools.
        tap(sticker, centre);
        tap(sticker, centre);
        activity.onEditStickerBtnClick(activity.findViewById(R.id.btn_sticker_eraser));
        // The eraser's settings show 50 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.onEditStickerBtnClick(activity.findViewById(R.id.btn_eraser_sticker_done));
        // Done draws the sticker into the photo off the main thread and then removes the sticker
        // view.
        waitFor(() -> activity.stickerContainer.getChildCount() == 0);

        boolean yellow = false;
        // Checking every other pixel is enough to find a yellow area.
        for (int y = 0; y < activity.workingBitmap.getHeight(); y += 2) {
            for (int x = 0; x < activity.workingBitmap.getWidth(); x += 2) {
                yellow |= near(activity.workingBitmap.getPixel(x, y), Color.YELLOW);
            }
        }
        assertTrue(yellow);
    }

    @Test
    public void duplicateIconAddsASecondSticker() throws Exception {
        StickerView sticker = addCutOutSticker(Color.YELLOW);
        // (0, 80) is the cut-out's bottom left corner, mapped into the view where the duplicate
        // icon is tapped.
        float[] corner = {0, 80};
        sticker.getStickerData().getMatrix().mapPoints(corner);
        tap(sticker, corner);
        idle();

        assertEquals(2, activity.stickerContainer.getChildCount());
        assertTrue(activity.stickerContainer.getChildAt(1) instanceof StickerView);
    }

    /** Adds a text from the header's Text button and returns it. */
    private TextStickerView addText(String words) {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_text));
        idle();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(words);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new text is the last child of the sticker container.
        return (TextStickerView) activity.stickerContainer.getChildAt(activity.stickerContainer.getChildCount() - 1);
    }

    /** The bounds of the pixels that differ between two saved pictures of one size; null if none do. */
    private static Rect changed(Bitmap a, Bitmap b) {
        // Both bitmaps must be the same size, since b is read at a's coordinates. The bounds start
        // at the first differing pixel and grow to cover each later one.
        Rect changed = null;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (!near(a.getPixel(x, y), b.getPixel(x, y))) {
                    changed = changed == null ? new Rect(x, y, x + 1, y + 1) : changed;
                    changed.union(x, y);
                }
            }
        }
        return changed;
    }

    /** A new text lies on the middle of the photo at 320x470, where the canvas is wide and low, and is saved there. */
    @Test
    public void newTextLiesOnThePhotoAndIsSaved() throws Exception {
        // Saved before the text is added, as the baseline for the difference.
        Bitmap before = save();
        TextStickerView text = addText("Hello");
        RectF box = StickerManager.textBounds(text.getTextData(), text.getWidth());
        RectF photo = new RectF(0, 0, activity.originalBitmap3.getWidth(), activity.originalBitmap3.getHeight());
        activity.displayMatrix.mapRect(photo);
        assertTrue(photo.contains(box.centerX(), box.centerY()));

        Rect changed = changed(before, save());
        // The text's changes must be centred on the picture's middle row, within a tenth of the
        // height.
        assertEquals(before.getHeight() / 2f, changed.exactCenterY(), before.getHeight() / 10f);
    }

    @Test
    public void recreatingKeepsThePhotoAndItsTexts() {
        addText("Hello");

        // Recreation builds a new activity instance, so the field is taken from the controller
        // again.
        controller.recreate();
        activity = controller.get();
        idle();

        // (10, 10) must still be the checkerboard's dark square after the restore.
        assertEquals(pixel(10, 10), activity.originalBitmap3.getPixel(10, 10));
        View text = activity.stickerContainer.getChildAt(0);
        assertEquals("Hello", ((TextStickerView) text).getTextData().text);
    }

    @Test
    public void cartoonLookPastTheFourthCanBePicked() throws Exception {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_cartoon));
        RecyclerView looks = activity.findViewById(R.id.recyclerView_cartoon);
        // The looks load in the background; the list is complete at 21 entries.
        waitFor(() -> looks.getAdapter().getItemCount() == 21);
        // At 48 pixels per entry over 30 entries, the list is wide enough that entry 6 is laid out
        // as child 6.
        layout(looks, 48 * 30, 100);
        looks.getChildAt(6).performClick();
        // The look's GPU pass needs a GPU, which the host lacks: it is stopped before it reports.
        FrameEditorActivity.getCartoonTask(activity).cancel(true);

        // The selection is recorded even though the task was cancelled.
        assertEquals(6, ((CartoonAdapter) looks.getAdapter()).getSelectedPosition());
    }

    @Test
    public void savesAFileWithTheEditedPixels() throws Exception {
        StickerView sticker = addCutOutSticker(Color.GREEN);
        // Over the middle of the photo, which the editor centres on the screen.
        Matrix middle = new Matrix();
        // The 80x80 sticker is moved back 40 on each axis, so its middle sits on the screen's
        // middle.
        middle.setTranslate(activity.screenWidth / 2f - 40, activity.screenHeight / 2f - 40);
        sticker.setMatrix(middle);
        Bitmap saved = save();
        assertNotNull(saved);
        boolean photo = false;
        boolean green = false;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                photo |= near(saved.getPixel(x, y), PHOTO);
                green |= near(saved.getPixel(x, y), Color.GREEN);
            }
        }
        // The file must hold both the photo and the sticker.
        assertTrue(photo);
        assertTrue(green);
    }

    /** A save whose file can't be written (its folder is a file) says so and opens no share screen. */
    @Test
    public void aFailedSaveSaysSo() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                activity.getString(R.string.directory));
        // A plain file is created where the save folder should be, so the folder cannot be made.
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        activity.myClickHandler(activity.findViewById(R.id.button_save_pip_image));
        // The error comes from background work, so the test waits for any toast before checking
        // its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** JPEG keeps colours only nearly. */
    private static boolean near(int a, int b) {
        // Alpha is ignored. PHOTO against 0xFF3A6B9C differs by 7 + 5 + 3 = 15, which counts as
        // near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /** The strip's first entry picks a photo: it lies on the canvas, reduced by the sample size. */
    @Test
    public void stripPutsAPickedPhotoOnTheCanvas() throws Exception {
        tap(R.id.recyclerView_pattern, 0);
        // Entry 0 starts a chooser rather than listing frames.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        Bitmap picked = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        File file = new File(activity.getCacheDir(), "picked.png");
        write(picked, file);
        // The result is fed in directly under REQ_GALLERY, with the file as the data URI.
        activity.onActivityResult(FrameEditorActivity.REQ_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked photo is decoded in the background; the loop polls up to 5 s for frameBitmap.
        for (int i = 0; i < 100 && activity.frameBitmap == null; i++) {
            Thread.sleep(50);
            idle();
        }

        // The 200x120 pick is reduced by four on each side, to 50x30.
        assertEquals(50, activity.frameBitmap.getWidth());
        assertEquals(30, activity.frameBitmap.getHeight());
        assertEquals(Color.MAGENTA, shown(60, 40));
    }

    /** The photo shows inside the picked shape, on screen and in the saved file: a dark and a white square differ there. */
    private void assertPhotoInsideTheShape() throws Exception {
        // (58, 42) gives 14 + 10 = 24, a dark square, and (62, 42) gives 15 + 10 = 25, a white
        // one. Their greens are 0x66 and 0xFF.
        int dark = shown(58, 42);
        int light = shown(62, 42);
        assertTrue(Color.green(light) - Color.green(dark) > 20);
        Bitmap saved = save();
        boolean[] found = new boolean[2];
        // The saved file must show both squares somewhere, found by scanning every other pixel.
        for (int y = 0; y < saved.getHeight(); y += 2) {
            for (int x = 0; x < saved.getWidth(); x += 2) {
                found[0] |= near(saved.getPixel(x, y), dark);
                found[1] |= near(saved.getPixel(x, y), light);
            }
        }
        assertTrue(found[0] && found[1]);
    }

    /** A folder of the strip lists its cut-outs; the one picked lies on the canvas with the photo inside it. */
    @Test
    public void stripPutsACutOutOnTheCanvas() throws Exception {
        // The first tap opens folder 1 of the strip, and the second picks entry 1 of the list it
        // then shows.
        tap(R.id.recyclerView_pattern, 1);
        tap(R.id.recyclerView_pattern, 1);
        assertPhotoInsideTheShape();
    }

    /** With the blender open the strip picks the pattern laid over the photo, and its bar blurs the photo. */
    @Test
    public void blenderShowsAPatternAndItsBarBlurs() {
        activity.myClickHandler(activity.findViewById(R.id.button_pip_blender));
        idle();
        tap(R.id.recyclerView_pattern, 2);
        // The blue star, half transparent, over a white square of the photo.
        int pattern = shown(60, 40);
        assertTrue(Color.blue(pattern) - Color.red(pattern) > 60);

        // (1, 78) gives 0 + 19 = 19, also a white square, and lies away from the pattern; blur
        // makes its pixel change.
        int corner = shown(1, 78);
        slide(R.id.pip_blur_seek_bar, 0, 0.3f);
        assertNotEquals(corner, shown(1, 78));
    }

    /** An overlay of the overlay list lightens the photo, and its bar fades it. */
    @Test
    public void overlayShowsAndItsBarFadesIt() {
        activity.myClickHandler(activity.findViewById(R.id.button_frame_overlay));
        idle();
        // (58, 42) is a dark square, read before any overlay.
        int photo = shown(58, 42);
        tap(R.id.rcv_frame_overlay_list, 1);
        int overlaid = shown(58, 42);
        // Moving the bar from its end to its middle halves the overlay, which leaves red between
        // the plain and the overlaid values.
        slide(R.id.skb_frame_overlay_transparent, 1, 0.5f);
        int faded = shown(58, 42);

        assertTrue(Color.red(overlaid) > Color.red(faded) && Color.red(faded) > Color.red(photo));
    }

    /** A picture picked in the photo list opens the editor with that picture as the frame, the photo inside it. */
    @Test
    public void photoListOpensTheEditorOnItsFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The photo list gets the editor's own photo as its image path.
        Intent intent = new Intent(context, ListPhotoActivity.class).putExtra("KEY_CHOOSE", 0)
                .putExtra("IMAGE_PATH", activity.getIntent().getStringExtra("selectedImagePath"));
        ListPhotoActivity list = Robolectric.buildActivity(ListPhotoActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = list.findViewById(R.id.rcv_data);
        layout(grid, 600, 600);
        // Position 2 of the grid is the frame picked.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The editor is rebuilt from the intent the list started, replacing the one from the
        // set-up.
        activity = Robolectric.buildActivity(FrameEditorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();

        assertPhotoInsideTheShape();
    }

    /** The text watermark, or a picked one, is saved in the picture's bottom-right corner; "none" takes either off. */
    @Test
    public void watermarkIsSavedUntilNoneIsPicked() throws Exception {
        // The first save carries the default text watermark.
        Bitmap text = save();
        activity.myClickHandler(activity.findViewById(R.id.button_pip_watermark));
        idle();
        activity.findViewById(R.id.imvNone).performClick();
        Bitmap saved = save();
        Rect changed = changed(text, saved);
        // With the watermark removed, the changes lie right of the middle and in the bottom
        // quarter.
        assertTrue(changed.left > saved.getWidth() / 2 && changed.top > saved.getHeight() * 3 / 4);

        tap(R.id.recyclerView_Watermark, 1);
        saved = save();
        // A point 10 pixels in from the bottom right corner must show the picked watermark's
        // colour.
        assertTrue(near(saved.getPixel(saved.getWidth() - 10, saved.getHeight() - 10), Color.rgb(255, 200, 0)));
        activity.findViewById(R.id.imvNone).performClick();
        saved = save();
        // With "none" picked again, the corner shows the photo's dark colour.
        assertTrue(near(saved.getPixel(saved.getWidth() - 10, saved.getHeight() - 10), PHOTO));
    }

    @Test
    public void backAsksAndLeaves() {
        activity.onBackPressed();
        idle();
        // The confirmation is an AppCompat AlertDialog, so ShadowDialog finds it and
        // ShadowAlertDialog would not.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Button leave = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The positive button leaves the editor.
        leave.performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
