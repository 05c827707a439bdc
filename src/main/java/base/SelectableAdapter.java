package base;

import androidx.recyclerview.widget.RecyclerView;

/** A list adapter whose selection can be cleared. */
public abstract class SelectableAdapter extends RecyclerView.Adapter {
    public abstract void clearSelection();
}
