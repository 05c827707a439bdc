package imageloading;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Loads pictures into ImageViews from a URL, a file, a content or file URI, or the app's assets
 * ("file:///android_asset/..."). Start a request with one of the load calls.
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest load(String source) {
        return new ImageRequest(context, source);
    }

    public ImageRequest loadThumb(String source) {
        return load(source);
    }

    public ImageRequest loadUri(Uri uri) {
        return load(uri.toString());
    }

    public ImageRequest loadFile(File file) {
        return load(Uri.fromFile(file).toString());
    }
}
