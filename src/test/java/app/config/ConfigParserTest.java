/*
 * Feeds a sample config resource to ConfigParser and checks the pack list it leaves in
 * AppConfigs.resourceConfig, together with its effects on the sticker folder under the app's files
 * directory. Local folders are prepared first, so the parser can mark the complete pack as
 * downloaded and delete the incomplete one. The parsed base address is expected in
 * NameHolder.name.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import app.state.NameHolder;
import model.DownloadItem;
import utils.AppConfigs;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    @Test
    public void parsesSampleConfigAndPrunesIncompletePacks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // java.io.File resolves the child "/s/" under the parent directory, so the slashes do not
        // make it an absolute path.
        File stickers = new File(context.getFilesDir(), "/s/");
        touch(new File(stickers, "Hearts/1.png"));
        touch(new File(stickers, "Hearts/2.png"));
        // Broken gets both a folder with one image and a .dat file; after parsing both must be
        // gone, while the Hearts folder stays.
        touch(new File(stickers, "Broken/1.png"));
        touch(new File(stickers, "Broken.dat"));

        new ConfigParser().parseConfigJson(read("/config/sample_config.json"));

        List<DownloadItem> items = AppConfigs.resourceConfig.getDownloadItems();
        assertEquals(2, items.size());
        assertEquals("Hearts", items.get(0).getName());
        // The path names a .dat file beside the folder, even for Hearts, which has no such file on
        // disk.
        assertEquals(new File(stickers, "Hearts.dat").getAbsolutePath(), items.get(0).getPath());
        assertEquals("#FF4081", items.get(0).getBackgroundColor());
        assertEquals("Stars", items.get(1).getName());
        assertEquals(8, items.get(1).getThumbCount());
        assertEquals(new File(stickers, "Stars.dat").getAbsolutePath(), items.get(1).getPath());
        // the complete local folder is the user's; the other pack is on the server, its archive too
        assertTrue(items.get(0).isDownloaded());
        assertFalse(items.get(1).isDownloaded());
        assertEquals("http://localhost:8080/libs/codes/Stars.io", items.get(1).getUrl());
        assertFalse(new File(stickers, "Broken").exists());
        assertFalse(new File(stickers, "Broken.dat").exists());
        assertTrue(new File(stickers, "Hearts").exists());
        assertEquals("http://localhost/apps/", NameHolder.name);
    }

    private static void touch(File file) throws Exception {
        // FileOutputStream does not create missing folders, so the parents are made first; the
        // result is an empty file.
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
    }

    private String read(String resource) {
        InputStream in = getClass().getResourceAsStream(resource);
        // The \\A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token.
        return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }
}
