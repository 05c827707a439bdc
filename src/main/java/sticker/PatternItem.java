package sticker;

import model.DownloadItem;

/**
 * An entry of the pattern list: a drawable pattern ({@link #resId}), or a picture of a cut-out
 * folder in the assets.
 */
public class PatternItem extends DownloadItem {
    public final int resId;

    public PatternItem(int resId) {
        super(3, null);
        this.resId = resId;
    }

    /** The list entry for a picture of the assets. */
    public PatternItem(DownloadItem item) {
        super(item.getType(), item.getAssetPath());
        this.resId = 0;
    }
}
