/*
 * Shows one thumbnail per FilterItem in the order of the given list and, on a tap, reports that
 * item's filter and position to the listener.
 */
package app.ui.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.FilterItem;
import app.ui.listeners.FilterClickListener;
import crown.heart.photo.editor.R;

/** The strip of filter thumbnails; a tap hands that filter and its position to the listener. */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.Holder> {
    private final List<FilterItem> items;
    private final Context context;
    private final FilterClickListener listener;

    public FilterListAdapter(List<FilterItem> items, Context context, FilterClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Binding only swaps the picture; the click handler is set once per holder and looks the
        // item up at tap time.
        holder.imageView.setImageBitmap(items.get(position).bitmap);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.filter_image);
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, so a recycled holder reports the item
                // it shows now.
                int position = getAdapterPosition();
                // NO_POSITION comes back while the holder's item is being removed or the list
                // refreshed; such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onFilterClick(items.get(position).filter, position);
                }
            });
        }
    }
}
