/*
 * Robolectric tests drive the home screen and the screens it leads to, from the splash timing and
 * the gallery pick to the premium dialog, the crop and cut chain, the offline policy toast, the
 * remote config dialog, back-to-exit and the sticker shop. Most tests build MainActivity straight
 * away with home(). Tests that need the config start from the splash with launch(), against a
 * local HttpServer that serves "/file.json". The tests share static config in AppConfigs and the
 * server field, and resetStatics clears both after every test. pickPhoto answers the gallery
 * chooser and polls the main looper until the next screen starts, so each flow goes click, pick,
 * then check the started intent.
 */
package com.evrabex.photo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.FragmentHelper;
import app.editor.fragments.ShopFragment;
import app.editor.fragments.StickerFrameFragment;
import app.shop.ShopActivityTest;
import app.ui.adapters.StickerAdapter;
import coins.CoinWallet;
import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.evrabex.photo.main.activity.FrameEditorActivityTest;
import com.evrabex.photo.main.activity.ShopActivity;
import com.evrabex.photo.main.activity.SplashActivity;
import com.evrabex.photo.main.customphoto.ListPhotoActivity;
import com.evrabex.photo.main.cut.CutActivity;
import com.evrabex.photo.main.slimbody.activity.SlimBodyActivity;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import crown.heart.photo.editor.R;

import model.DownloadItem;

import sticker.StickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import utils.AppConfigs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Set only by tests that serve the config; stays null otherwise, which the cleanup checks.
     */
    private HttpServer server;

    /**
     * AppConfigs fields are static and outlive one test, so they go back to fixed values here and
     * the next test does not start on config loaded by this one.
     */
    @After
    public void resetStatics() {
        AppConfigs.mode = 0;
        AppConfigs.stickerData = null;
        AppConfigs.resourceConfig = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void splashReachesHomeAfterTwoSeconds() {
        // At 1900 ms nothing has started, and at 2100 ms in total the home screen has, so the
        // splash delay lies between the two.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickedPhotoOpensTheEditorWithItsPath() throws Exception {
        MainActivity activity = home();
        click(activity, R.string.home_edit);
        File photo = photoFile();
        Intent editor = pickPhoto(activity, photo);
        assertEquals(FrameEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Compares bytes rather than paths, because the editor is handed a copy of the photo, not
        // the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(editor.getStringExtra("selectedImagePath")).toPath()));
    }

    @Test
    public void bodyEditorWithPremiumGatedShowsThePremiumDialogFirst() {
        MainActivity activity = home();
        ((View) activity.findViewById(R.id.imv_home_frame).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentHelper.findPremiumDialog(activity).isVisible());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Closing the dialog goes on to the photo pick.
        activity.findViewById(R.id.btn_buy_premium_dialog_cancel).performClick();
        // Cancelling the dialog must still go on to start the gallery pick, with the edit request
        // code.
        assertEquals(activity.requestCodeEdit, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void hairColourButtonLeadsAfterAPickToTheBodyEditorInHairColourMode() throws Exception {
        MainActivity activity = home();
        click(activity, R.string.home_hair_color);
        shadowOf(Looper.getMainLooper()).idle();
        // The premium dialog shows here too and must be closed before the pick starts.
        activity.findViewById(R.id.btn_buy_premium_dialog_cancel).performClick();
        Intent editor = pickPhoto(activity, photoFile());
        assertEquals(SlimBodyActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("HairColor", false));
    }

    /** Pick, crop, cut, then the picture the cut-out goes on and a frame: the editor holds the cut-out as a sticker. */
    @Test
    public void eachCutOutEntryEndsInTheEditorWithTheCutOutAsASticker() throws Exception {
        // The grant is on the application, so one call covers all three rounds of the loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Each round builds a fresh home screen, so the three entries do not share activity state.
        for (int entry : new int[] {R.string.home_cut, R.string.home_cut_photo, R.string.home_cut_edit}) {
            MainActivity activity = home();
            click(activity, entry);
            Intent crop = pickPhoto(activity, photoFile());
            // The real UCrop screen runs on the crop intent, and its toolbar action is found by
            // its "Crop" text.
            Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            ArrayList<View> button = new ArrayList<>();
            cropScreen.getWindow().getDecorView().findViewsWithText(button, "Crop", View.FIND_VIEWS_WITH_TEXT);
            button.get(0).performClick();
            // Hands the crop screen's result back under the same intent, as the system would.
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

            Intent cut = shadowOf(activity).getNextStartedActivity();
            CutActivity cutScreen = Robolectric.buildActivity(CutActivity.class, cut).setup().get();
            View line = cutScreen.findViewById(R.id.cut_view);
            // The line is drawn in the view's coordinates. With w = 400 the stroke runs from (100,
            // h/2-50) to (300, h/2-50) and ends at (200, h/2+50), a triangle pointing down. The
            // top middle of the cut-out is therefore the photo's colour, and its bottom left
            // corner lies outside the cut and is transparent.
            float w = line.getWidth(), h = line.getHeight();
            touch(line, MotionEvent.ACTION_DOWN, w / 4, h / 2 - w / 8);
            touch(line, MotionEvent.ACTION_MOVE, 3 * w / 4, h / 2 - w / 8);
            touch(line, MotionEvent.ACTION_UP, w / 2, h / 2 + w / 8);
            cutScreen.findViewById(R.id.btn_cut_done).performClick();
            // The cut screen's own result code is passed on, not a fixed RESULT_OK.
            shadowOf(activity).receiveResult(cut, shadowOf(cutScreen).getResultCode(), shadowOf(cutScreen).getResultIntent());

            // The second pick chooses the picture the cut-out is placed on, and it opens the frame
            // list.
            Intent list = pickPhoto(activity, photoFile());
            ListPhotoActivity frames = Robolectric.buildActivity(ListPhotoActivity.class, list).setup().get();
            RecyclerView grid = frames.findViewById(R.id.rcv_data);
            // The grid is given a size so that its first view holder exists to be clicked.
            grid.layout(0, 0, 900, 900);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            FrameEditorActivity editor = FrameEditorActivityTest.open(shadowOf(frames).getNextStartedActivity()).get();

            Bitmap sticker = ((StickerView) editor.stickerContainer.getChildAt(0)).getSavedStickerBitmap();
            // 0xFF3366CC is the colour photoFile paints, so the sticker is the cut-out of the
            // photo.
            assertEquals(0xFF3366CC, sticker.getPixel(sticker.getWidth() / 2, 2));
            assertEquals(0, Color.alpha(sticker.getPixel(1, sticker.getHeight() - 2)));
        }
    }

    /**
     * Event times are zero and meta state is empty; the cut view reacts only to the action and the
     * position.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void policyOfflineShowsTheConnectionToast() {
        MainActivity activity = home();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network is made the active one, so the policy button sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(activity, R.string.home_policy);
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        // The toast replaces the policy dialog; no dialog may show at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void configWithUpdateModeTwoShowsTheBlockingDialogAfterTheBroadcast() throws Exception {
        // Holds the config response until the home screen is up, so the dialog can only come from
        // a broadcast received while home is showing.
        CountDownLatch homeUp = new CountDownLatch(1);
        server = ShopActivityTest.packServer(new AtomicInteger());
        server.createContext("/file.json", exchange -> {
            try {
                // The await's false return on timeout is ignored: after 5 s the handler answers
                // anyway.
                homeUp.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An HttpHandler may throw only IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
            // update_mode 2 is the value under test; the sticker lists are empty so nothing else
            // loads.
            ShopActivityTest.send(exchange, ("[{\"configs\": {\"ads_app\": \"apps/1\", \"show_ads_app\": false, \"update_mode\": 2}},"
                    + " {\"common\": {\"sticker_type\": [], \"sticker\": []}}]").getBytes());
        });
        MainActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        homeUp.countDown();
        ShopActivityTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog is blocking: it cannot be cancelled, has no negative button, and its positive
        // button finishes the home screen.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownLeavesTheHomeScreenUsableWithoutTheDialog() throws Exception {
        server = ShopActivityTest.packServer(new AtomicInteger());
        // Stopped at once, so the app's config request fails.
        server.stop(0);
        MainActivity activity = launch();
        // The dialog check runs only after AppConfigs.mode has moved off -1.
        ShopActivityTest.waitFor(() -> AppConfigs.mode != -1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.btn_sticker_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentHelper.findShop(activity).isVisible());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = home();
        // The first back press warns with a toast and does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.please_click_back_to_exit), ShadowToast.getTextOfLatestToast());
        // After 2100 ms the window has lapsed, so the next press only warns again; the third press
        // comes within the window and exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheConfigTheEditorShopButtonOpensTheShopListingItsPacks() throws Exception {
        // The config here is the pack list from the app's own assets, served over HTTP.
        MainActivity home = launchWithBundledConfig();
        click(home, R.string.home_edit);
        FrameEditorActivity editor = FrameEditorActivityTest.open(pickPhoto(home, photoFile())).get();
        editor.findViewById(R.id.btn_sticker_shop).performClick();
        ShadowActivity.IntentForResult shop = shadowOf(editor).getNextStartedActivityForResult();
        // The shop must be started for a result with the editor's REQ_SHOP code.
        assertEquals(FrameEditorActivity.REQ_SHOP, shop.requestCode);
        ShopFragment fragment = FragmentHelper.findShop(Robolectric.buildActivity(ShopActivity.class, shop.intent).setup().get());
        ShopActivityTest.stickerButton(fragment, 0, R.id.button_paycoin);
        StickerAdapter stickers = fragment.stickerTab.adapter;
        // The two packs of the bundled config, in its order.
        assertEquals(2, stickers.getItemCount());
        assertEquals("Hearts", stickers.getItem(0).getName());
        assertEquals("Party", stickers.getItem(1).getName());
    }

    @Test
    public void ownedPackPickedInTheHomeShopOpensTheEditorOnThatPack() throws Exception {
        // Coins are put in the wallet before the buy click, so the pay-with-coins button has
        // something to spend.
        CoinWallet.setCoins(100);
        MainActivity activity = launchWithBundledConfig();
        activity.findViewById(R.id.btn_sticker_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShopFragment shop = FragmentHelper.findShop(activity);
        ShopActivityTest.stickerButton(shop, 0, R.id.button_paycoin).performClick();
        DownloadItem hearts = shop.stickerTab.adapter.getItem(0);
        // The download runs off the main thread; the test polls until the first pack is on disk.
        ShopActivityTest.waitFor(hearts::isDownloaded);
        // bought: the pack is the user's, and its button uses it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The same button, clicked again on a pack now owned, starts a photo pick for that pack.
        ShopActivityTest.stickerButton(shop, 0, R.id.button_paycoin).performClick();
        Intent intent = pickPhoto(activity, photoFile());
        // The picked pack's name travels to the editor in the "selectedSticker" extra.
        assertEquals("Hearts", intent.getStringExtra("selectedSticker"));
        // a pack the user had before: the editor lists two and opens on the one picked
        File party = new File(activity.getFilesDir(), "s/Party");
        // The folder and two empty files under files/s/Party are made before the editor opens, so
        // it lists two packs.
        party.mkdirs();
        assertTrue(new File(party, "a.png").createNewFile() && new File(party, "b.png").createNewFile());
        FrameEditorActivity editor = FrameEditorActivityTest.open(intent).get();
        assertEquals(2, editor.shopFragment.frameAdapter.getCount());
        // The editor opens with the sticker panel showing, and on the Hearts page.
        assertEquals(FrameEditorActivity.PANEL_STICKER, editor.toolFlipper.getDisplayedChild());
        StickerFrameFragment panel = editor.shopFragment;
        assertEquals("Hearts", panel.frameAdapter.getPageTitle(panel.viewPager.getCurrentItem()));
    }

    /**
     * Builds the home screen straight away, without the splash step.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** From the launcher: the splash starts the config step and, 2 s later, the home screen. */
    private static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2 s the splash has started the home screen; that intent is used so home starts as
        // it would from the launcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The pack server serves the bundled pack list as the config; the app starts and loads it. */
    private MainActivity launchWithBundledConfig() throws Exception {
        server = ShopActivityTest.packServer(new AtomicInteger());
        // The asset is read from the source tree, so the test must run from the module folder.
        byte[] config = Files.readAllBytes(new File("src/main/assets/file.json").toPath());
        server.createContext("/file.json", exchange -> ShopActivityTest.send(exchange, config));
        MainActivity activity = launch();
        // The home screen comes back only once the app has loaded the served config.
        ShopActivityTest.waitFor(() -> AppConfigs.resourceConfig != null);
        return activity;
    }

    /** Clicks the home button that shows the text, as its android:onClick wires it. */
    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the string, ignoring case, so the loop
        // below keeps only exact matches; every exact match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(activity.getString(text))) {
                view.performClick();
            }
        }
    }

    private static File photoFile() throws Exception {
        // The same file is overwritten on each call, with a 40x30 PNG in one colour.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the gallery pick with the photo and waits for the copy to start the next screen. */
    private static Intent pickPhoto(MainActivity activity, File photo) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick must be a chooser intent; the assert fails first if no activity was started for
        // a result.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent next = null;
        // The copy runs off the main thread, so the loop polls up to 500 times, 10 ms apart (about
        // 5 s), running the looper each time until a screen is started.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
