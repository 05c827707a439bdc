package paths;

import android.content.Context;
import android.net.Uri;

import download.Downloader;

/** Where the pack server keeps a pack's preview pictures. */
public final class ImagePaths {

    private ImagePaths() {
    }

    /** Preview picture index of pack id: thumbs/[full/]id/index.png on the pack server. */
    public static String getThumbPath(Context context, String id, boolean fullSize, int index) {
        return Downloader.getServerUrl(context) + "thumbs/" + (fullSize ? "full/" : "") + Uri.encode(id) + "/" + index + ".png";
    }

    /** Preview picture of a sticker or frame pack: stickers/ or frames/ + name + .png on the pack server. */
    public static String getImagePath(Context context, String name, boolean isFrame) {
        return Downloader.getServerUrl(context) + (isFrame ? "frames/" : "stickers/") + Uri.encode(name) + ".png";
    }

    /** The pack server's address without its closing slash. */
    public static String getBasePath(Context context) {
        String url = Downloader.getServerUrl(context);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The code file of a pack on the pack server; spaces in the name become %20. */
    public static String getCodeFilePath(Context context, String name) {
        return getBasePath(context) + "/libs/codes/" + name.replaceAll(" ", "%20") + ".io";
    }
}
