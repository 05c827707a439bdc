/*
 * Binds each DownloadItem as a PatternItem. The thumbnail comes from a drawable resource when
 * resId is non-zero, or else from a bitmap decoded from its asset path, and it is left empty if
 * the asset cannot be opened. A tap frames the entry through setSelectedPosition and then tells
 * the listener. handleBack, from StripSelection, removes the frame and reports whether there was
 * one to remove. The row layout is passed in and must contain an ImageView with id item_image.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import crown.heart.photo.editor.R;
import dialogs.StripSelection;
import model.DownloadItem;
import sticker.PatternItem;

/**
 * The row of patterns and cut-out pictures, each shown as a thumbnail; the chosen one is framed.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.Holder> implements StripSelection {
    public interface OnItemClickListener {
        void onItemClick(PatternItem item, int position);
    }

    private final List<DownloadItem> items;
    private final Context context;
    private final int layout;
    private boolean editable;
    private boolean showSelection;
    /**
     * -1 means nothing is framed; the index is kept even while showSelection is off.
     */
    private int selected = -1;
    private OnItemClickListener listener;

    public PatternAdapter(List<DownloadItem> items, Context context, int layout) {
        this.items = items;
        this.context = context;
        this.layout = layout;
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    public void setShowSelection(boolean value) {
        showSelection = value;
    }

    public void setOnItemClickListener(OnItemClickListener value) {
        listener = value;
    }

    public PatternItem getItem(int position) {
        DownloadItem item = items.get(position);
        // Entries that are not already PatternItems are wrapped anew on every call, so each click
        // hands the listener a fresh object for them.
        return item instanceof PatternItem ? (PatternItem) item : new PatternItem(item);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PatternItem item = getItem(position);
        if (item.resId != 0) {
            holder.image.setImageResource(item.resId);
        } else if (item.getAssetPath() != null) {
            // The asset stream is opened and decoded again on each bind, and try-with-resources
            // closes it on both paths.
            try (InputStream in = context.getAssets().open(item.getAssetPath())) {
                holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                holder.image.setImageDrawable(null);
            }
        }
        // The white frame shows only when showSelection is on and this row is the stored one.
        holder.itemView.setBackgroundColor(showSelection && position == selected ? Color.WHITE : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            setSelectedPosition(pos);
            if (listener != null) {
                listener.onItemClick(getItem(pos), pos);
            }
        });
        // Only the long-click flag follows editable; no long-click listener is set in this
        // adapter.
        holder.itemView.setLongClickable(editable);
    }

    /** Frames the entry at {@code position}, as a tap does; -1 frames none. */
    @Override
    public void setSelectedPosition(int position) {
        // The old row is refreshed first so that its frame is cleared before the new index is
        // stored.
        notifyItemChanged(selected);
        selected = position;
        notifyItemChanged(position);
    }

    @Override
    public boolean handleBack() {
        // Returning false lets the caller handle Back itself when nothing is framed.
        if (selected < 0) {
            return false;
        }
        setSelectedPosition(-1);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
        }
    }
}
