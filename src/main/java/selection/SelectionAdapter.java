/*
 * Tracks a single selected row and asks the list to redraw rows when it moves.
 */
package selection;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter with one marked row; -1 marks none.
 */
public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds old and new rows; -1 clears, and reselecting one row notifies it twice.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
