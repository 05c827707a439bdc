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
}
