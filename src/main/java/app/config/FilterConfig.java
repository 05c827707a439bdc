package app.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import crown.heart.photo.editor.R;

/**
 * The filter screen's textures and light overlays (position 0 of each list is "none"), the blend
 * mode of each texture, and the lock on the items past lockFrom.
 */
public class FilterConfig {
    public static final int screenMode = 0;
    public static final int multiplyMode = 1;
    public static final int overlayMode = 2;

    public static int[] textureResources = {R.drawable.no_pattern_frame, R.drawable.texture_1,
            R.drawable.texture_2, R.drawable.texture_3, R.drawable.texture_4};
    public static int[] textureModes = {screenMode, multiplyMode, overlayMode, screenMode, multiplyMode};
    public static int[] overlayResources = {R.drawable.no_pattern_frame, R.drawable.light_1,
            R.drawable.light_2, R.drawable.light_3, R.drawable.light_4};

    /** Items after this position are locked while the app is not unlocked. */
    public static int lockFrom = 2;
    public static boolean unlocked;

    private static long memoryLimit = Runtime.getRuntime().maxMemory();

    public static boolean isUnlocked(Context context) {
        return unlocked;
    }

    /** Bytes the app may still allocate. */
    public static double getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return memoryLimit - (runtime.totalMemory() - runtime.freeMemory());
    }

    /** Takes the memory limit from the device's memory class. */
    public static void initialize(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        memoryLimit = Math.min(memoryLimit, manager.getMemoryClass() * 1024L * 1024L);
    }
}
