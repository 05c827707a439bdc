package app.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evrabex.photo.AppController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;

import download.Downloader;
import receiver.ProcessReceiver;
import utils.AppConfigs;

/**
 * The app's config step, started with the app (SplashActivity); the update mode is -1 while it
 * runs. It fetches the config, file.json on the pack server (Downloader.getServerUrl), reads it
 * through the sticker repository (ConfigParser, which also takes the update mode), then sends
 * PROCESS_RESPONSE: "success" is false when the server can't be reached or the config has no
 * "common" block with its "sticker" and "sticker_type" lists (empty lists count as read).
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    public static void start(Context context) {
        final Context app = context.getApplicationContext();
        AppConfigs.mode = -1;
        new Thread(() -> {
            String json = null;
            try (InputStream in = new URL(new URL(Downloader.getServerUrl(app)), "file.json").openStream()) {
                json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException | NoSuchElementException e) {
                // no config: the failure broadcast below
            }
            final String config = json;
            new Handler(Looper.getMainLooper()).post(() -> {
                AppConfigs.mode = 0;
                boolean success = config != null && AppController.getInstance().stickerRepository.loadFromJson(config);
                app.sendBroadcast(new Intent(ProcessReceiver.ACTION).setPackage(app.getPackageName())
                        .putExtra(ProcessReceiver.EXTRA_SUCCESS, success));
            });
        }).start();
    }
}
