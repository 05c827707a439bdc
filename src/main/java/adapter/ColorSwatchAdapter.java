/*
 * Builds each swatch in code as a bare View holding a circle drawable, with no layout file. A tap
 * stores the adapter position, redraws the previously stored swatch and the new one, and then
 * tells the listener. The outline that marks the stored swatch is drawn only while multi-select is
 * on; otherwise every swatch gets the same thin grey ring.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.ColorPalette;

/**
 * The row of colour swatches for tinting a sticker: the first swatch is "no colour", the others
 * are {@link ColorPalette#COLORS}. The chosen swatch is outlined.
 */
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.Holder> {
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final int size;
    private boolean multiSelect;
    /**
     * Starts at 0, the "no colour" swatch, so before any tap that swatch counts as chosen.
     */
    private int selected;
    private ItemClickListener listener;

    public ColorSwatchAdapter(Context context) {
        this.context = context;
        // Swatch side is 40 dp in pixels; at density 2.0 that is 80 px, and at 1.5 it is 60 px.
        this.size = Math.round(40 * context.getResources().getDisplayMetrics().density);
    }

    /** With multi-select the chosen swatch stays marked, so picking it again keeps it. */
    public void setMultiSelect(boolean value) {
        multiSelect = value;
    }

    public void setOnItemClickListener(ItemClickListener value) {
        listener = value;
    }

    public int getSelectedPosition() {
        return selected;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margin is an eighth of the side on each edge, so an 80 px swatch gets 10 px.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // Position 0 is shifted off the palette, so palette index i sits at position i + 1.
        swatch.setColor(position == 0 ? Color.TRANSPARENT : ColorPalette.COLORS[position - 1]);
        boolean chosen = multiSelect && position == selected;
        // An 80 px swatch gets a 10 px white ring when chosen and a 4 px grey ring otherwise.
        swatch.setStroke(chosen ? size / 8 : size / 20, chosen ? Color.WHITE : Color.GRAY);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the holder may since have been rebound to
            // another row.
            int pos = holder.getAdapterPosition();
            int old = selected;
            selected = pos;
            // The old position is redrawn so that it loses its outline before the new one gains
            // it.
            notifyItemChanged(old);
            notifyItemChanged(pos);
            if (listener != null) {
                listener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ColorPalette.COLORS.length + 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
