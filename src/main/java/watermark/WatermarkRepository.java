/*
 * Lists each file name in the assets' watermark folder as a download item, keeping the order the
 * asset manager returns. A read error is printed, and the method returns what was collected so
 * far, possibly an empty list.
 */
package watermark;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.DownloadItem;

/**
 * The watermark pictures that ship in the assets (folder "watermark").
 */
public final class WatermarkRepository {
    private WatermarkRepository() {
    }

    public static List<DownloadItem> load(FragmentActivity activity) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            String[] names = activity.getAssets().list("watermark");
            if (names != null) {
                for (String name : names) {
                    // Asset paths are relative to the assets root, so the folder is put back in
                    // front of each name.
                    list.add(new DownloadItem(3, "watermark/" + name));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
