package data;

import java.util.List;

import model.DownloadItem;

/**
 * The sticker packs the shop lists, once the bundled list has been read.
 */
public class StickerData {
    private final List<DownloadItem> items;

    public StickerData(List<DownloadItem> items) {
        this.items = items;
    }

    public List<DownloadItem> getItems() {
        return items;
    }
}
