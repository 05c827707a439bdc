/*
 * Makes the editor's saves wait for the write-storage permission, and opens the system picker for
 * pictures. requestStoragePermission either runs the save through FrameEditorActivity at once, or
 * parks it in pendingSave and shows the dialog. handleResult, fed from the permission result, runs
 * the parked save if the permission was granted.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evrabex.photo.main.activity.FrameEditorActivity;

/**
 * The editor's picture pick and its storage permission: a save that waits for the permission runs
 * once it is granted.
 */
public class PermissionHelper {
    public static final int REQUEST_STORAGE = 12;

    /**
     * Static, so one pending save is shared by all instances; a new request replaces it.
     */
    private static Integer pendingSave;

    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static void requestStoragePermission(Activity activity, Integer saveEvent) {
        // The activity must be a FrameEditorActivity; the cast fails otherwise.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ((FrameEditorActivity) activity).trackSaveEvent(saveEvent);
            return;
        }
        pendingSave = saveEvent;
        ((FrameEditorActivity) activity).showPermissionDialog(new PermissionCallback() {
            @Override
            public void onAccept() {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }

            @Override
            public void cancel() {
                // Declining the dialog drops the save, so a later result cannot run it.
                pendingSave = null;
            }
        });
    }

    public static void handleResult(Activity activity, int requestCode, int[] grantResults) {
        Integer save = pendingSave;
        if (requestCode == REQUEST_STORAGE && save != null) {
            // Cleared before the grant is checked, so a denial also drops the save.
            pendingSave = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((FrameEditorActivity) activity).trackSaveEvent(save);
            }
        }
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The pick comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }
}
