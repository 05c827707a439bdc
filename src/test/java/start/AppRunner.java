/*
 * Starts the app's launcher activity under Robolectric and walks the chain of screens it opens.
 * Each activity is built through setup, printed, drawn to a PNG and given three seconds of looper
 * time. The intent it started then becomes the next screen, for at most five screens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host for the start command (see README): Robolectric launches the launcher activity
 * that the manifest names, lets its timers run, follows each screen it starts, writes a picture of
 * every screen to target/screens/ and prints which activity is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only activities of this package answer; the first match is used, and an empty list
        // throws here.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        for (int screen = 1; next != null && screen <= 5; screen++) {
            // asSubclass throws ClassCastException if the component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Showing: " + type.getName());
            write(activity, new File("target/screens", screen + "-" + type.getSimpleName() + ".png"));
            // Advancing the clock three seconds runs delayed posts, so a screen that opens the
            // next one after a delay gets to do so.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // This is null when the screen started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is at least 1x1, since createBitmap rejects a zero size from a view that was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is relative to the working directory and is created on the first write.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
