package start;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's asset listing, named in robolectric.properties for every run: an asset folder lists
 * its files and folders as a device does, where Robolectric lists the files inside the folders.
 */
@Implements(AssetManager.class)
public class DeviceAssets extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        return Arrays.stream(ShadowArscAssetManager10.nativeList(ptr, path))
                .map(name -> name.replaceAll("/.*", "")).distinct().toArray(String[]::new);
    }
}
