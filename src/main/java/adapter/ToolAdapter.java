/*
 * Binds each ToolItem from item_slim_tool, and the item at selectedIndex gets its selected icon
 * and a selected label state. The list and selection are public fields, so callers can read them
 * or change them directly. Any such change shows only after a notify call. clearSelection resets
 * the mark after a tool closes, and a tap sets it again once the listener has run.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import crown.heart.photo.editor.R;
import data.ToolItem;

/**
 * The body editor's tool strip. A tap tells the listener which tool to open, then marks that item
 * selected; clearSelection unmarks it when the tool closes.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolHolder> {

    public interface ToolSelectListener {
        void onToolSelected(int toolIndex);
    }

    public final List<ToolItem> items;
    public final Context context;
    public ToolSelectListener toolSelectListener;
    /**
     * -1 marks no tool; it matches no position, so every item binds in its plain state.
     */
    public int selectedIndex = -1;

    public ToolAdapter(List<ToolItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setToolSelectListener(ToolSelectListener toolSelectListener) {
        this.toolSelectListener = toolSelectListener;
    }

    public void clearSelection() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolHolder(LayoutInflater.from(context).inflate(R.layout.item_slim_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(final ToolHolder holder, int position) {
        ToolItem item = items.get(position);
        boolean selected = position == selectedIndex;
        // A selected item swaps to its selectedIconRes; if that is 0, setImageResource leaves the
        // view with no image.
        holder.icon.setImageResource(selected ? item.selectedIconRes : item.iconRes);
        holder.label.setText(item.label);
        holder.label.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time, because the one bound here may be out of date
                // once rows move.
                int index = holder.getAdapterPosition();
                // The listener runs first: closing the previous tool clears the selection, and
                // the new one is marked after that.
                if (toolSelectListener != null) {
                    toolSelectListener.onToolSelected(index);
                }
                selectedIndex = index;
                // The whole list is redrawn because the listener may have called clearSelection,
                // which also changes other rows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ToolHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ToolHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imv_slim_tool_icon);
            label = itemView.findViewById(R.id.txt_slim_tool_label);
        }
    }
}
