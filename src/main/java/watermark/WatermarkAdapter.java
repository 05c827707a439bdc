/*
 * Binds download items to rows inflated from the layout the caller passes in, each showing a
 * picture decoded from the assets and, optionally, a name. The display flags and the click
 * listener are plain fields read at bind time, so a change only reaches rows bound afterwards.
 * setItems only swaps the list, so the caller must ask the adapter to refresh. The row at the
 * parent's selectedPosition gets a white background.
 */
package watermark;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.ui.adapters.StickerAdapter;
import crown.heart.photo.editor.R;
import model.DownloadItem;
import selection.SelectionAdapter;

/**
 * A row of pictures from the assets (watermarks, cartoon looks), the chosen one framed.
 */
public class WatermarkAdapter extends SelectionAdapter<WatermarkAdapter.Holder> {
    protected List<DownloadItem> items;
    private final Context context;
    private final int layout;
    private boolean roundedCorners;
    private boolean showName;
    private boolean showBorder;
    private StickerAdapter.StickerClickListener listener;

    public WatermarkAdapter(List<DownloadItem> items, Context context, int layout) {
        this.items = items;
        this.context = context;
        this.layout = layout;
    }

    public void setItems(List<DownloadItem> items) {
        this.items = items;
    }

    public void setRoundedCorners(boolean value) {
        roundedCorners = value;
    }

    public void setShowName(boolean value) {
        showName = value;
    }

    public void setShowBorder(boolean value) {
        showBorder = value;
    }

    public void setClickListener(StickerAdapter.StickerClickListener value) {
        listener = value;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownloadItem item = items.get(position);
        // Clears the recycled image first, so a row with no asset path, or a failed read, shows
        // nothing rather than an earlier row's picture.
        holder.image.setImageDrawable(null);
        if (item.getAssetPath() != null) {
            // try-with-resources closes the asset stream. The picture is decoded at full size, on
            // the calling thread, on every bind.
            try (InputStream in = context.getAssets().open(item.getAssetPath())) {
                holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        holder.image.setClipToOutline(roundedCorners);
        // A layout without an item_name view leaves the holder's name null, and then no name is
        // set.
        if (holder.name != null) {
            holder.name.setVisibility(showName ? View.VISIBLE : View.GONE);
            holder.name.setText(item.getName());
        }
        boolean chosen = position == selectedPosition;
        // Selection wins over the border: a chosen row is white even with showBorder on; other
        // rows are grey with it and transparent without it.
        holder.itemView.setBackgroundColor(chosen ? Color.WHITE : showBorder ? Color.GRAY : Color.TRANSPARENT);
        // The position is read when the click happens, not when the row is bound, so the item
        // passed matches the row's current place.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStickerClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // findViewById gives null when the inflated layout has no such id.
            image = itemView.findViewById(R.id.item_image);
            name = itemView.findViewById(R.id.item_name);
        }
    }
}
