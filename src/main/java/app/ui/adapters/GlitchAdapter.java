/*
 * Lists glitch effects in a RecyclerView, taking every piece of data from a GlitchSource: item
 * count, names, preview bitmaps, and what a tap does. A tap only reports its position to the
 * source. The blue highlight moves only when setSelectedPosition is called, which rebinds the
 * newly selected row and the previously selected row.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import bitmaps.BitmapUtils;

public class GlitchAdapter extends RecyclerView.Adapter {
  private GlitchSource source;
  private Context context;
  /**
   * -1 means no row is selected; setSelectedPosition sends no change notice for negative
   * positions.
   */
  private int selectedPosition = -1;
  private int previousPosition = -1;

  public GlitchAdapter(GlitchSource source) {
    this.source = source;
  }

  public void bindGlitch(GlitchViewHolder vh, int position) {
    String glitchName = source.getGlitchName(position);
    // The preview is loaded by name on every bind and scaled to 100 by 100 before it is shown.
    Bitmap bitmap = BitmapUtils.scaleBitmap(source.loadBitmap(glitchName), 100, 100);
    vh.nameView.setText(glitchName);
    // Only the row at selectedPosition gets blue text; every other row is reset to gray, so
    // recycled rows lose an old highlight.
    vh.nameView.setTextColor(position == selectedPosition ? Color.BLUE : Color.GRAY);
    vh.previewView.setImageBitmap(bitmap);
  }

  @Override
  public GlitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View v = LayoutInflater.from(context).inflate(R.layout.item_glitch, parent, false);
    GlitchViewHolder holder = new GlitchViewHolder(v);

    return holder;
  }

  public void setSelectedPosition(int pos) {
    // Example: moving the selection from 2 to 5 sets previousPosition to 2 and rebinds rows 5 and
    // 2, so 5 turns blue and 2 gray. Passing -1 clears the highlight and still redraws the old
    // row.
    previousPosition = selectedPosition;
    selectedPosition = pos;
    if (pos >= 0) notifyItemChanged(selectedPosition);
    if (previousPosition >= 0) notifyItemChanged(previousPosition);
  }

  @Override
  public int getItemCount() {
    return source.getCount();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindGlitch((GlitchViewHolder) holder, position);
  }

  public class GlitchViewHolder extends RecyclerView.ViewHolder {
    private ImageView previewView;
    private TextView nameView;

    public GlitchViewHolder(View itemView) {
      super(itemView);
      previewView = itemView.findViewById(R.id.previewGlitch);
      nameView = itemView.findViewById(R.id.typeName);

      itemView.setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View v) {
      // getLayoutPosition is read at click time, so the reported position is the row's current
      // place in the layout.
      source.selectGlitch(getLayoutPosition());
    }
  }

  public interface GlitchSource {
    int getCount();
    Bitmap loadBitmap(String name);
    String getGlitchName(int position);
    void selectGlitch(int position);
  }
}
