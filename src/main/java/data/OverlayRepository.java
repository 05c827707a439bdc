package data;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import crown.heart.photo.editor.R;
import model.DownloadItem;

/**
 * The overlay and frame packs available to the editor, once the app has loaded them; null until
 * then. An overlay is a drawable (its {@code resource}; the first is "none"), a frame a picture of
 * the assets. ListPhotoActivity lists the frames in this order, and sends the position.
 */
public final class OverlayRepository {
    public static List<DownloadItem> overlays;
    public static List<DownloadItem> frames;

    private static final int[] OVERLAYS = {R.drawable.no_pattern_frame, R.drawable.overlay_sun,
            R.drawable.overlay_band, R.drawable.overlay_corner};

    private OverlayRepository() {
    }

    /** The overlays, and as frames the pictures of each assets/cut folder, folder by folder. */
    public static void load(Context context) {
        overlays = new ArrayList<>();
        for (int resource : OVERLAYS) {
            DownloadItem overlay = new DownloadItem();
            overlay.resource = resource;
            overlay.thumbUrl = "android.resource://" + context.getPackageName() + "/" + resource;
            overlays.add(overlay);
        }
        frames = new ArrayList<>();
        try {
            for (String folder : context.getAssets().list("cut")) {
                for (String name : context.getAssets().list("cut/" + folder)) {
                    frames.add(new DownloadItem(3, "cut/" + folder + "/" + name));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
