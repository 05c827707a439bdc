package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Sizes, files, images and small view helpers shared by the screens.
 */
public final class DensityUtils {
    /** Largest blur radius a sticker takes (RenderScript's limit); the blur slider runs 0..100. */
    private static final float MAX_BLUR_RADIUS = 25f;

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The app's own folder {@code sub} (e.g. "/s/" for sticker packs, "/f/" for frames), created when missing. */
    public static File resolveDir(Context context, String sub, String name) {
        File dir = new File(context.getFilesDir(), sub + name);
        dir.mkdirs();
        return dir;
    }

    /** A downloaded pack is complete when its folder holds at least one file. */
    public static boolean isComplete(File folder) {
        String[] names = folder.list();
        return folder.isDirectory() && names != null && names.length > 0;
    }

    public static void deleteRecursive(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    public static boolean isImageFile(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tints a slider's track and thumb with the app's accent colour. */
    public static void styleSeekBar(Context context, SeekBar seekBar) {
        int accent = context.getResources().getColor(crown.heart.photo.editor.R.color.colorAccent);
        seekBar.getProgressDrawable().setColorFilter(accent, PorterDuff.Mode.SRC_IN);
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().setColorFilter(accent, PorterDuff.Mode.SRC_IN);
        }
    }

    public static float toBlurRadius(int progress) {
        return progress * MAX_BLUR_RADIUS / 100f;
    }

    public static int toBlurProgress(float radius) {
        return Math.round(radius * 100f / MAX_BLUR_RADIUS);
    }

    /** Frees memory held by bitmaps that are no longer referenced, before a large image is opened. */
    public static void releaseCache(Context context) {
        System.gc();
    }

    public static void applyFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The largest side an opened image may have: the screen's longer side times {@code factor}, at most {@code max}. */
    public static int getMaxImageSize(Context context, int factor, float max) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.max(metrics.widthPixels, metrics.heightPixels) * factor;
        return (int) Math.min(side, max);
    }

    /** Rotation in degrees that the file's EXIF orientation asks for. */
    public static int readExifOrientation(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes the file scaled down so that its longer side is at most {@code maxSize}. */
    public static Bitmap decodeSampledBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return resize(BitmapFactory.decodeFile(path, options), maxSize);
    }

    /** Scales the bitmap down so that its longer side is at most {@code maxSize}; a smaller one is kept. */
    public static Bitmap resize(Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize <= 0 || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** A file {@code prefix + name} in the app's cache folder {@code dir}, for another app to write. */
    public static File createTempFile(String name, Context context, String dir, String prefix) {
        File folder = new File(context.getCacheDir(), dir);
        folder.mkdirs();
        return new File(folder, prefix + name);
    }

    /** A uri another app can open: the app's FileProvider, or a plain file uri when {@code plain}. */
    public static Uri getUriForFile(Context context, File file, boolean plain) {
        if (plain) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void shareToTwitter(Activity activity, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.twitter.android");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(activity, new File(imagePath), false));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
