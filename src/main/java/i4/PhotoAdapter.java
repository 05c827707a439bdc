/*
 * Binds a list of photo items to grid cells. Each item's path is loaded into the cell's image
 * through the image loader, with a placeholder colour shown while loading and on error. A tap on a
 * cell passes its current adapter position to the selection listener.
 */
package i4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

import listeners.StickerSelectListener;

import x4.PhotoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of photos, each a file path or an asset Uri; a tap reports the position to the listener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * This is a raw list, and every element is cast to PhotoItem when bound, so an element of any
     * other type fails at bind time.
     */
    private final ArrayList photos;
    private final Context context;
    public int maxCount;
    private final StickerSelectListener listener;

    public PhotoAdapter(ArrayList photos, Context context, int maxCount, StickerSelectListener listener) {
        this.photos = photos;
        this.context = context;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        String path = ((PhotoItem) photos.get(position)).getPath();
        // Asset paths go to load as strings, while any other path is taken as a file on disk.
        ImageRequest request = path.startsWith(ASSET_PREFIX)
                ? ImageLoader.with(context).load(path)
                : ImageLoader.with(context).loadFile(new File(path));
        // The same colour serves as the placeholder and the error image.
        request.placeholder(R.color.place_holder_even).resize(300, 0).tag(context).error(R.color.place_holder_even);
        request.into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PhotoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while the item is being removed or the list is waiting
                // for layout, and such taps are dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onStickerSelected(position);
                }
            });
        }
    }
}
