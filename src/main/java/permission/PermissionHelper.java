package permission;

import android.app.Activity;

/**
 * The home screen's permission helper; the requests themselves go through {@link PermissionUtils}.
 */
public class PermissionHelper {
    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
