/*
 * Runs MainActivity actions that need to read the user's pictures. Each public request wraps its
 * action in a Runnable and passes it to withMediaPermission. That method runs the action at once
 * if the permission is held; otherwise it parks it in pendingAction and shows the rationale.
 * Accepting sends the system request under REQUEST_MEDIA, and handlePermissionResult runs the
 * parked action only if the permission was granted.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evrabex.photo.main.MainActivity;

/**
 * Runs a home-screen action that needs the photos permission: at once when it is granted, else
 * after the education dialog and the system request.
 */
public final class PermissionUtils {
    public static final int REQUEST_MEDIA = 11;

    /**
     * One slot: a second request before the answer replaces the first action.
     */
    private static Runnable pendingAction;

    private PermissionUtils() {
    }

    public static void requestMediaPermission(Activity activity, int requestCode, int action) {
        // requestCode and action are captured now and used when the action finally runs.
        withMediaPermission(activity, () -> ((MainActivity) activity).pickImageFromGallery(requestCode, action));
    }

    public static void requestShareAccess(Activity activity) {
        withMediaPermission(activity, ((MainActivity) activity)::openShareList);
    }

    public static void requestGalleryAccess(Activity activity) {
        withMediaPermission(activity, ((MainActivity) activity)::openGallery);
    }

    public static void checkAndOpenGallery(Activity activity, boolean showBackground, boolean showToolbar, boolean showNavigation) {
        withMediaPermission(activity, () -> ((MainActivity) activity).showGalleryFragment(showBackground, showToolbar, showNavigation));
    }

    /** Runs the action that waited for the permission, once it is granted. */
    public static void handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        Runnable action = pendingAction;
        if (requestCode == REQUEST_MEDIA && action != null) {
            // Cleared on both outcomes, so a denied action never runs later.
            pendingAction = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                action.run();
            }
        }
    }

    private static void withMediaPermission(Activity activity, Runnable action) {
        // Above S_V2, that is from Android 13 on, reading pictures needs READ_MEDIA_IMAGES;
        // earlier releases use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            action.run();
            return;
        }
        // The activity must be a MainActivity, since the rationale is shown through it.
        pendingAction = action;
        ((MainActivity) activity).showPermissionRationale(new PermissionCallback() {
            @Override
            public void onAccept() {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_MEDIA);
            }

            @Override
            public void cancel() {
                // Declining clears the action, so no later permission result can run it.
                pendingAction = null;
            }
        });
    }
}
