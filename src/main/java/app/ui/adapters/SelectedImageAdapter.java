/*
 * Shows a grid of images loaded from file paths. Each cell is a square one third of the screen
 * width wide. A tap reports the cell's adapter position to a StickerSelectListener. An existing
 * file is loaded through the ImageLoader, and a missing file shows the placeholder colour.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import java.io.File;
import java.util.ArrayList;

import display.ScreenSize;
import imageloading.ImageLoader;
import imageloading.ImageRequest;
import listeners.StickerSelectListener;

public class SelectedImageAdapter extends RecyclerView.Adapter {
  /**
   * Stored as passed in; getItemCount and bindImage index straight into this list.
   */
  private ArrayList<String> paths;
  private StickerSelectListener listener;
  /**
   * Holds only the path of the most recently bound cell and is overwritten on every bind.
   */
  private String boundPath;
  private Context context;
  /**
   * One params object is shared by every cell. Example: a screen width of 1080 gives 360 by 360
   * cells.
   */
  private LinearLayout.LayoutParams layoutParams;

  public SelectedImageAdapter(ArrayList<String> stickerAssetPaths, Context context, StickerSelectListener l) {
    paths = stickerAssetPaths;
    this.context = context;
    listener = l;
    layoutParams = new LinearLayout.LayoutParams(ScreenSize.width / 3, ScreenSize.width / 3);
  }

  public void bindImage(ImageViewHolder vh, int position) {
    boundPath = paths.get(position);
    vh.getImageView(vh).setScaleType(ImageView.ScaleType.CENTER_CROP);
    File file = new File(boundPath);
    // When the file is missing the cell shows the placeholder, not the recycled view's image.
    if (file.exists()) {
      ImageRequest request = ImageLoader.with(context).loadFile(file);
      // The placeholder and the error image are the same colour, so a cell looks the same while
      // loading and after a failed load.
      request.placeholder(R.color.place_holder_even).resize(400, 0).tag(this).error(R.color.place_holder_even);
      request.into(vh.getImageView(vh));
    } else {
      // The tag is cleared and the colour is set directly, with no loader request for this cell.
      vh.getImageView(vh).setTag(null);
      vh.getImageView(vh).setImageResource(R.color.place_holder_even);
    }
  }

  @Override
  public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
    // Replaces the layout's own size with the shared square params.
    v.setLayoutParams(layoutParams);
    return new ImageViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return paths.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindImage((ImageViewHolder) holder, position);
  }

  public class ImageViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;

    public ImageViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.img);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The position is read at click time, so it follows inserts and removals; RecyclerView
          // gives NO_POSITION (-1) while the item is being removed.
          listener.onStickerSelected(getAdapterPosition());
        }
      });
    }

    /**
     * Returns the image view of the holder passed in; every caller passes the holder itself.
     */
    public ImageView getImageView(ImageViewHolder imageViewHolder) {
      return imageViewHolder.imageView;
    }
  }
}
