/*
 * Shows a strip of drawable icons. A tap reports either the position or the drawable id to an
 * IconSelectListener, and in single-select mode it moves a background-colour highlight. The
 * adapter itself handles every row's clicks and needs the RecyclerView captured in
 * onAttachedToRecyclerView to turn the tapped view into a position. bindIcon repaints backgrounds
 * from selectedIndex, so recycled rows get the colour that matches their position.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import base.SelectableAdapter;
import crown.heart.photo.editor.R;

public class IconStripAdapter extends SelectableAdapter implements View.OnClickListener {
  private RecyclerView recyclerView;
  private View selectedView;
  /**
   * Starts at 0, so the first icon is painted with selectedColor until a click or clearSelection
   * changes it; after clearSelection the value -1 matches no position.
   */
  private int selectedIndex;
  private int normalColor;
  private int selectedColor;
  private IconSelectListener listener;
  private boolean centerCrop;
  /**
   * getItemCount reads this array's length, and bindIcon indexes into it by position.
   */
  private int[] icons;
  private boolean singleSelect;

  public IconStripAdapter(int[] iconDrawableIds, IconSelectListener listener, int normalColor, int selectedColor, boolean centerCrop, boolean singleSelect) {
    icons = iconDrawableIds;
    this.listener = listener;
    this.normalColor = normalColor;
    this.selectedColor = selectedColor;
    this.centerCrop = centerCrop;
    this.singleSelect = singleSelect;
  }

  @Override
  public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, null);
    IconViewHolder ivh = new IconViewHolder(v, centerCrop);
    // A single listener, the adapter, serves all rows; the position is looked up when the click
    // happens rather than being bound into each row.
    v.setOnClickListener(this);
    return ivh;
  }

  public void setIcons(int[] icons) {
    this.icons = icons;
  }

  @Override
  public int getItemCount() {
    return icons.length;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public void bindIcon(IconViewHolder vh, int position) {
    vh.setIcon(icons[position]);
    vh.itemView.setBackgroundColor(selectedIndex == position ? selectedColor : normalColor);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindIcon((IconViewHolder) holder, position);
  }

  @Override
  public void onClick(View view) {
    // Relies on recyclerView having been set by onAttachedToRecyclerView before any click arrives.
    int itemPosition = recyclerView.getChildAdapterPosition(view);
    // Resets the old selected row directly if it is still on screen; a row scrolled off screen is
    // repainted by bindIcon when it returns.
    RecyclerView.ViewHolder ivh = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
    if (ivh != null && ivh.itemView != null) {
      ivh.itemView.setBackgroundColor(normalColor);
    }

    // With center crop the listener receives the drawable id instead of the position
    if (centerCrop) {
      listener.onIconSelected(icons[itemPosition]);
    } else {
      listener.onIconSelected(itemPosition);
    }

    // Only in single-select mode does the tapped row become the selected one and get painted at
    // once; bindIcon uses selectedIndex to repaint it after recycling.
    if (singleSelect) {
      selectedIndex = itemPosition;
      view.setBackgroundColor(selectedColor);
      selectedView = view;
    }
  }

  public interface IconSelectListener {
    void onIconSelected(int position);
  }

  @Override
  public void clearSelection() {
    selectedView = null;
    selectedIndex = -1;
  }

  public static class IconViewHolder extends RecyclerView.ViewHolder {
    private ImageView iconView;
    private int iconId;

    public IconViewHolder(View itemView, boolean centerCrop) {
      super(itemView);
      iconView = itemView.findViewById(R.id.image_view_collage_icon);

      // Without centerCrop the image keeps the scale type set in the layout.
      if (centerCrop) iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setIcon(int iconId) {
      this.iconId = iconId;
      iconView.setImageResource(iconId);
    }
  }
}
