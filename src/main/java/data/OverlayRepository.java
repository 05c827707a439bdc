package data;

import java.util.List;

import model.DownloadItem;

/**
 * The overlay and frame packs available to the editor, once the pack list has been read; null
 * until then.
 */
public final class OverlayRepository {
    public static List<DownloadItem> overlays;
    public static List<DownloadItem> frames;

    private OverlayRepository() {
    }
}
