package imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import transformations.RoundedCornersTransformation;

/**
 * One picture to load: shows the placeholder, decodes the source off the main thread, scales and
 * transforms it, and sets it unless the view was given another request meanwhile; on failure it
 * shows the error picture. Pictures are set at once, without an animation.
 */
public class ImageRequest {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    private final String source;
    private int placeholder;
    private int error;
    private int width;
    private int height;
    private RoundedCornersTransformation transformation;

    ImageRequest(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public ImageRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageRequest error(int resId) {
        error = resId;
        return this;
    }

    /** The tag groups requests for pausing or cancelling; this loader keeps none, so it is not used. */
    public ImageRequest tag(Object tag) {
        return this;
    }

    /** A size of 0 on one side keeps the picture's proportions. */
    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest transform(RoundedCornersTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageRequest dontAnimate() {
        return this;
    }

    /** Loading starts when the request reaches into(). */
    public ImageRequest preload() {
        return this;
    }

    public void into(final ImageView view) {
        view.setTag(this);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = decode();
            main.post(() -> {
                if (view.getTag() != ImageRequest.this) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (error != 0) {
                    view.setImageResource(error);
                }
            });
        });
    }

    private Bitmap decode() {
        if (source == null || source.isEmpty()) {
            return null;
        }
        try (InputStream in = open()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            if (width > 0 || height > 0) {
                int w = width > 0 ? width : bitmap.getWidth() * height / bitmap.getHeight();
                int h = height > 0 ? height : bitmap.getHeight() * width / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true);
            }
            return transformation != null ? transformation.transform(bitmap) : bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private InputStream open() throws Exception {
        if (source.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(source.substring(ASSET_PREFIX.length()));
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return new URL(source).openStream();
        }
        Uri uri = Uri.parse(source);
        return uri.getScheme() == null
                ? new FileInputStream(source)
                : context.getContentResolver().openInputStream(uri);
    }
}
