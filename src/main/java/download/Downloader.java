package download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import crown.heart.photo.editor.R;
import utils.DensityUtils;

/**
 * Downloads a pack archive from the pack server and unpacks it into the app's sticker ("/s/") or
 * frame ("/f/") folder: the archive is kept as the pack's ".dat" and its files go into the folder
 * of the pack's name beside it. The server is the setting "pack_server" (preferences), or else the
 * string resource pack_server; a relative url is taken from it. The callback runs on the main
 * thread.
 */
public class Downloader {

    public interface DownloadCallback {
        void onStarted();

        void onFinished(List files);

        void onFailed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Downloader(Activity activity) {
    }

    public static String getServerUrl(Context context) {
        String server = context.getSharedPreferences("EVRABEX", Context.MODE_PRIVATE).getString("pack_server", null);
        return TextUtils.isEmpty(server) ? context.getString(R.string.pack_server) : server;
    }

    /** name2 is the same pack name at both callers; the folder takes name. */
    public void download(final Activity activity, final String url, final String path, final String name,
                         String name2, final DownloadCallback callback, final boolean isFrame) {
        callback.onStarted();
        new Thread(() -> {
            try {
                File dir = DensityUtils.resolveDir(activity, isFrame ? "/f/" : "/s/", "");
                File archive = TextUtils.isEmpty(path) ? new File(dir, name + ".dat") : new File(path);
                try (InputStream in = new URL(new URL(getServerUrl(activity)), url).openStream();
                     OutputStream out = new FileOutputStream(archive)) {
                    copy(in, out);
                }
                final List<File> files = unzip(archive, new File(archive.getParentFile(), name));
                mainHandler.post(() -> callback.onFinished(files));
            } catch (IOException e) {
                mainHandler.post(callback::onFailed);
            }
        }).start();
    }

    private static List<File> unzip(File archive, File folder) throws IOException {
        List<File> files = new ArrayList<>();
        folder.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
                files.add(file);
            }
        }
        if (files.isEmpty()) {
            throw new IOException("empty pack " + archive);
        }
        return files;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
