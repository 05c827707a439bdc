/*
 * Shows a list of DownloadItem stickers as square image cells and reports taps by position. Each
 * cell is an ImageView sized from the thumbnail dimension. Binding decodes the picture afresh,
 * from the assets when the item has an asset path and from its file path otherwise. The background
 * marks the one position set by selectItem. The list is held by reference, so a caller that
 * changes it must call setStickers or otherwise notify the adapter.
 */
package sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import crown.heart.photo.editor.R;
import listeners.StickerSelectListener;
import model.DownloadItem;

/**
 * Sticker pictures in a row or grid: a picture in the app's assets (asset path) or a file (path).
 * A tap reports the position; the selected one is marked.
 */
public class StickerItemAdapter extends RecyclerView.Adapter<StickerItemAdapter.Holder> {
    /**
     * Not copied, so the fragment and the adapter share the same list.
     */
    private List<DownloadItem> stickers;
    private final Activity activity;
    private final StickerSelectListener listener;
    /**
     * -1 means nothing is selected, since no position equals it.
     */
    private int selected = -1;

    public StickerItemAdapter(List<DownloadItem> stickers, Activity activity, StickerSelectListener listener) {
        this.stickers = stickers;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Null is accepted; getItemCount then reports zero.
     */
    public void setStickers(List<DownloadItem> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        selected = position;
        // Redraws every cell, so the old mark is removed and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) activity.getResources().getDimension(R.dimen.thumbnail_size);
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // A tenth of the side as padding on each edge: a 100 px thumbnail fits its picture into 80
        // × 80.
        view.setPadding(size / 10, size / 10, size / 10, size / 10);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DownloadItem item = stickers.get(position);
        Bitmap bitmap = null;
        if (item.getAssetPath() != null) {
            // Try-with-resources closes the asset stream after decoding, even when decoding
            // throws.
            try (InputStream in = activity.getAssets().open(item.getAssetPath())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A failed open leaves the bitmap null, and the cell shows no picture.
                e.printStackTrace();
            }
        } else {
            // Decoded again on every bind, with no cache, so scrolling back to a cell decodes it
            // once more.
            bitmap = BitmapFactory.decodeFile(item.getPath());
        }
        ImageView view = (ImageView) holder.itemView;
        view.setImageBitmap(bitmap);
        // Every bind sets one of the two colours, so a recycled cell never keeps an old selection
        // mark.
        view.setBackgroundResource(position == selected ? R.color.button_tint : R.color.white_fa);
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
            // Reads the position at tap time rather than at bind time.
            view.setOnClickListener(v -> listener.onStickerSelected(getAdapterPosition()));
        }
    }
}
