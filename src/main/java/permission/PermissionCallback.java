package permission;

/**
 * The answer to the permission education dialog.
 */
public interface PermissionCallback {
    void onAccept();

    void cancel();
}
