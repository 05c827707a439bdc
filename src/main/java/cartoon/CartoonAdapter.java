package cartoon;

import android.content.Context;

import java.util.List;

import model.DownloadItem;
import watermark.WatermarkAdapter;

/**
 * The row of cartoon looks, each shown by its sample picture; the first is "no look".
 */
public class CartoonAdapter extends WatermarkAdapter {
    public CartoonAdapter(List<DownloadItem> items, Context context, int layout) {
        super(items, context, layout);
    }
}
