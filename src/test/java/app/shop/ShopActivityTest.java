/*
 * Runs ShopActivity under Robolectric against a local HTTP pack server and checks the shop end to
 * end: tabs and balance, coin and subscription purchases gated by BillingClient's static paid
 * flag, buying and previewing sticker packs, and back navigation. Set-up starts the server, stores
 * its address under the "pack_server" preference, connects BillingManager and loads the pack list
 * from the file.json asset; tear-down resets the paid flag, stops the server and clears static
 * AppConfigs data. Downloads finish off the main thread, so tests poll with waitFor, and
 * packRequests counts how often the archive was fetched.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.evrabex.photo.AppController;
import com.evrabex.photo.main.activity.ShopActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.FragmentHelper;
import app.editor.fragments.PreviewFragment;
import app.editor.fragments.ShopFragment;
import coins.CoinWallet;
import crown.heart.photo.editor.R;
import utils.AppConfigs;
import utils.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * Incremented on the server's thread and read on the test thread, so an atomic counter keeps
     * the count visible to both.
     */
    private final AtomicInteger packRequests = new AtomicInteger();
    private HttpServer server;
    private ShopActivity activity;

    /** Starts the pack server on this machine, serving the pack "Hearts"; the setting points the app at it. */
    public static HttpServer packServer(AtomicInteger packRequests) throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress for
        // the stored address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A zip with two entries, each holding its own name as content.
        final byte[] pack = zip("a.png", "b.png");
        // Only this path is served; any other pack name gets the server's default not-found reply.
        server.createContext("/libs/codes/Hearts.io", exchange -> {
            packRequests.incrementAndGet();
            send(exchange, pack);
        });
        server.start();
        // commit writes synchronously, so the address is stored before the app reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).edit()
                .putString("pack_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        return server;
    }

    public static void send(HttpExchange exchange, byte[] body) throws IOException {
        // The exact body length goes out as the content length, then closing the exchange ends the
        // response.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Before
    public void setUp() throws Exception {
        server = packServer(packRequests);
        Context app = RuntimeEnvironment.getApplication();

        // What the home screen does before the shop is used: connect billing, read the pack list.
        BillingManager.instance.connected = false;
        BillingManager.instance.connect(app);
        try (InputStream in = app.getAssets().open("file.json")) {
            // The whole asset is read as one string with the \\A delimiter.
            AppController.getInstance().stickerRepository.loadFromJson(new Scanner(in).useDelimiter("\\A").next());
        }
    }

    @After
    public void tearDown() {
        // Resets the static paid flag so a purchase test cannot leave later tests paid.
        BillingClient.setPurchasesPaid(false);
        server.stop(0);
        // Cleared so pack data from one test does not reach the next.
        AppConfigs.resourceConfig = null;
        AppConfigs.stickerData = null;
    }

    private ShopFragment openShop(long coins) {
        // The balance is set before the activity is built, so the shop shows it from the start.
        CoinWallet.setCoins(coins);
        activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Runs posted main-looper work so the shop fragment exists before findShop looks it up.
        idle();
        return FragmentHelper.findShop(activity);
    }

    @Test
    public void shopOpensWithThreeTabsAndTheBalance() {
        ShopFragment shop = openShop(250);

        assertEquals(3, shop.tabLayout.getTabCount());
        assertEquals("Coins", shop.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Subscribe", shop.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Stickers", shop.tabLayout.getTabAt(2).getText().toString());
        assertEquals("250", shop.coin_present_user.getText().toString());
        // the tabs follow the pages
        shop.viewPager.setCurrentItem(2, false);
        assertEquals(2, shop.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void shopIsRebuiltWhenTheScreenIsRecreated() {
        CoinWallet.setCoins(100);
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        idle();
        FragmentHelper.findShop(controller.get()).viewPager.setCurrentItem(2, false);
        idle();
        // recreate destroys and rebuilds the activity; buying the first pack with all 100 coins
        // afterwards shows the rebuilt list is wired up.
        activity = controller.recreate().get();
        idle();
        ShopFragment shop = FragmentHelper.findShop(activity);
        RecyclerView list = shop.getView().findViewById(R.id.rcv_shop_list);
        // Measured and laid out by hand so the list has child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.button_paycoin).performClick();
        assertEquals(0, CoinWallet.getCoins());
    }

    @Test
    public void coinPackGrantsItsCoinsOnlyWhenPaid() {
        ShopFragment shop = openShop(0);
        CoinsFragment coins = (CoinsFragment) shop.pagerFragments.get(0);
        // Eight coin packs; the first one grants 10 coins.
        assertEquals(8, coins.coinsAdapter.getCount());
        View first = coins.coinsAdapter.getView(0, null, coins.coinsGrid);

        // While purchases are not paid, the click leaves the balance at 0.
        first.findViewById(R.id.price_pay).performClick();
        idle();
        assertEquals(0, CoinWallet.getCoins());

        // With the flag set, the same click completes the purchase and the balance label follows.
        BillingClient.setPurchasesPaid(true);
        first.findViewById(R.id.price_pay).performClick();
        idle();
        assertEquals(10, CoinWallet.getCoins());
        assertEquals("10", shop.coin_present_user.getText().toString());
    }

    @Test
    public void paidSubscriptionLiftsThePremiumLock() {
        ShopFragment shop = openShop(0);
        // true here is the locked state: a paid subscription is expected to set it to false, as
        // asserted below.
        AppController.getInstance().isPremium = true;
        SubscribeFragment subscribe = (SubscribeFragment) shop.pagerFragments.get(1);
        assertEquals(View.VISIBLE, subscribe.subscribeView.getVisibility());

        subscribe.buyButton.performClick();
        idle();
        assertTrue(AppController.getInstance().isPremium);

        BillingClient.setPurchasesPaid(true);
        subscribe.buyButton.performClick();
        idle();
        assertFalse(AppController.getInstance().isPremium);
    }

    @Test
    public void stickerPackBoughtWithCoinsTakes100AndDownloads() {
        ShopFragment shop = openShop(100);

        // The price of 100 takes the balance from 100 to 0 at once, before the download finishes.
        stickerButton(shop, 0, R.id.button_paycoin).performClick();
        assertEquals(0, CoinWallet.getCoins());
        assertEquals("0", shop.coin_present_user.getText().toString());
        // The folder where the pack is unpacked, as the checks on a.png and b.png show.
        File folder = new File(DensityUtils.resolveDir(activity, "/s/", ""), "Hearts");
        // The download completes in the background, so the test polls until the activity reports
        // it.
        waitFor(() -> activity.downloadCompleted);
        assertEquals("Hearts", activity.stickerName);
        assertTrue(new File(folder, "a.png").isFile());
        assertTrue(new File(folder, "b.png").isFile());
    }

    @Test
    public void tooFewCoinsRefuses() {
        // 99 is one coin short of the 100 price.
        openShop(99);

        stickerButton(FragmentHelper.findShop(activity), 0, R.id.button_paycoin).performClick();
        idle();
        assertEquals(99, CoinWallet.getCoins());
        assertEquals("Coins Not Enough!", ShadowToast.getTextOfLatestToast());
        // No request reached the server, so nothing was downloaded.
        assertEquals(0, packRequests.get());
    }

    @Test
    public void previewPagesAndUnlocksAPackWithCoinsAndTheRewardedAd() {
        ShopFragment shop = openShop(200);
        stickerButton(shop, 0, R.id.button_detail).performClick();
        idle();
        PreviewFragment preview = FragmentHelper.findPreviewThumbnails(activity);
        View root = preview.getView();
        assertEquals(2, preview.previewAdapter.getCount());
        // On page 0 the left arrow is invisible.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.imv_preview_arrow_left).getVisibility());

        // "Hearts": 100 coins, then the rewarded ad, then the download from the pack server
        TextView use = preview.viewPager.findViewWithTag("preview0").findViewById(R.id.txt_preview_download);
        assertEquals("Unlock with 100", use.getText().toString());
        ((View) use.getParent()).performClick();
        assertEquals(100, CoinWallet.getCoins());
        // Polls until the label reads USE, which follows the finished download.
        waitFor(() -> "USE".contentEquals(use.getText()));
        assertTrue(activity.downloadCompleted);
        assertTrue(new File(DensityUtils.resolveDir(activity, "/s/", ""), "Hearts/a.png").isFile());

        root.findViewById(R.id.imv_preview_arrow_right).performClick();
        idle();
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.imv_preview_arrow_left).getVisibility());

        // "Party" is a premium pack: without premium it asks for it and downloads nothing
        preview.viewPager.findViewWithTag("preview1").findViewById(R.id.ll_full_screen_navigation_bar).performClick();
        idle();
        assertNotNull(FragmentHelper.findPremiumDialog(activity));
        // Still just the single Hearts request: the premium pack fetched nothing.
        assertEquals(1, packRequests.get());
    }

    @Test
    public void backClosesDialogThenPreviewThenShop() {
        ShopFragment shop = openShop(100);
        stickerButton(shop, 1, R.id.button_detail).performClick();
        idle();
        FragmentHelper.findPreviewThumbnails(activity).viewPager.findViewWithTag("preview1")
                .findViewById(R.id.ll_full_screen_navigation_bar).performClick();
        idle();
        assertNotNull(FragmentHelper.findPremiumDialog(activity));

        // Each back press closes one layer: first the premium dialog, then the preview, and only
        // the third finishes the activity.
        activity.onBackPressed();
        idle();
        assertNull(FragmentHelper.findPremiumDialog(activity));
        assertNotNull(FragmentHelper.findPreviewThumbnails(activity));

        activity.onBackPressed();
        idle();
        assertNull(FragmentHelper.findPreviewThumbnails(activity));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    public static View stickerButton(ShopFragment shop, int position, int buttonId) {
        // Switches to the sticker tab and idles so its list exists.
        shop.viewPager.setCurrentItem(2, false);
        idle();
        RecyclerView list = shop.stickerTab.recyclerView;
        // Creates and binds a view holder directly, which yields a row for any position without
        // measuring or laying out the list.
        RecyclerView.ViewHolder holder = shop.stickerTab.adapter.onCreateViewHolder(list, 0);
        shop.stickerTab.adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(buttonId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, draining the main looper
        // each round so posted results land; the final assert fails if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test at once instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip stream writes its central directory, so the bytes are only taken after
        // the try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry's content is its own name, so "a.png" holds the five bytes of that
                // name.
                zip.write(name.getBytes());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
