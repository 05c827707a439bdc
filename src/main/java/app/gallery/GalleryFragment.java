/*
 * Lists the media store's images newest first in a three-column grid and lets the user toggle
 * photos in and out of a pick list. Thumbnails are decoded on one background thread and handed
 * back to the main thread through a handler. The positions in picked index into the parallel
 * photoIds and orientations lists, and Done turns them into the arrays passed to the listener.
 * Display flags may be set before or after the view exists; applyFlags shows whatever is set once
 * the view is there.
 */
package app.gallery;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.CollageArtActivity;

import crown.heart.photo.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the device's images from the media store and lets the user pick several for a collage.
 * The listener gets the picked ids and orientations in the order they were picked.
 */
public class GalleryFragment extends Fragment {

    /** The plain collage: the picked photos are reported as neither scrap book nor shape. */
    public static final int MODE_DEFAULT = 0;

    private static final int COLUMNS = 3;

    public interface GalleryListener {
        void onCancel();

        void onPhotosSelected(long[] photoIds, int[] orientations, boolean isScrapBook, boolean isShape);
    }

    private GalleryListener galleryListener;
    private boolean showBackground;
    private boolean showToolbar;
    private boolean showNavigation;
    private int mode = MODE_DEFAULT;

    /**
     * photoIds and orientations are parallel: the same index describes the same media-store row.
     */
    private final List<Long> photoIds = new ArrayList<>();
    private final List<Integer> orientations = new ArrayList<>();
    /** Adapter positions of the picked photos, in the order they were picked. */
    private final List<Integer> picked = new ArrayList<>();

    /**
     * A single thread, so thumbnails decode one at a time in the order cells are bound.
     */
    private final ExecutorService thumbnailLoader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Button btnDone;

    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
        // Takes effect at once when the view exists; otherwise onViewCreated applies it.
        applyFlags();
    }

    public void setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
        applyFlags();
    }

    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
        applyFlags();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Back closes the picker through the listener, as the cancel button does. */
    public void handleBack() {
        if (galleryListener != null) {
            galleryListener.onCancel();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Loads before the adapter is set, so the grid's first item count already covers every
        // photo.
        loadPhotos();
        view.findViewById(R.id.btn_gallery_back).setOnClickListener(v -> handleBack());
        btnDone = view.findViewById(R.id.btn_gallery_done);
        btnDone.setOnClickListener(v -> reportPicked());
        RecyclerView recyclerView = view.findViewById(R.id.rcv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        recyclerView.setAdapter(new PhotoAdapter());
        // Applies flags set before the view existed, since the setters skip applyFlags while
        // getView is null.
        applyFlags();
        // Starts with Done disabled, as loadPhotos has just emptied the pick list.
        updateDone();
    }

    @Override
    public void onDestroy() {
        // Stops queued thumbnail loads from starting once the fragment is destroyed; shutdownNow
        // also tries to interrupt the one in progress.
        thumbnailLoader.shutdownNow();
        super.onDestroy();
    }

    private void loadPhotos() {
        // Clearing picked as well keeps old positions from pointing at rows of a new query.
        photoIds.clear();
        orientations.clear();
        picked.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // With no cursor the grid stays empty and Done stays disabled.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                // Columns are read by index in projection order: 0 is the id, 1 the orientation.
                photoIds.add(cursor.getLong(0));
                orientations.add(cursor.getInt(1));
            }
        }
    }

    private void applyFlags() {
        View view = getView();
        if (view == null) {
            return;
        }
        // Without its own background the picker lets the host screen show through, dimmed.
        view.setBackgroundColor(showBackground ? Color.rgb(0x30, 0x30, 0x30) : Color.argb(0xCC, 0, 0, 0));
        view.findViewById(R.id.lnl_gallery_toolbar).setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_gallery_back).setVisibility(showNavigation ? View.VISIBLE : View.GONE);
    }

    private void updateDone() {
        // The label shows the pick count through the gallery_done format string; three picks give
        // it 3.
        btnDone.setEnabled(!picked.isEmpty());
        btnDone.setText(getString(R.string.gallery_done, picked.size()));
    }

    private void reportPicked() {
        long[] ids = new long[picked.size()];
        int[] turns = new int[picked.size()];
        // Walks picked in pick order, so ids[0] is the first photo tapped, even if it sits lower
        // in the grid.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = photoIds.get(picked.get(i));
            turns[i] = orientations.get(picked.get(i));
        }
        if (galleryListener != null) {
            // The two collage flags are passed as false.
            galleryListener.onPhotosSelected(ids, turns, false, false);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
            // Square cells: a grid 1080 pixels wide gives rows 360 pixels high.
            item.getLayoutParams().height = parent.getWidth() / COLUMNS;
            return new PhotoHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
            final long id = photoIds.get(position);
            final int orientation = orientations.get(position);
            // At least 1, so the loader gets a positive size even when the parent had no width
            // yet.
            final int size = Math.max(holder.itemView.getLayoutParams().height, 1);
            // Clears the recycled cell's old image so it does not show while the new one loads.
            holder.photo.setImageBitmap(null);
            // The tag records which photo the cell now shows; a thumbnail that finishes after the
            // cell was rebound to another id fails the check below and is dropped.
            holder.photo.setTag(id);
            thumbnailLoader.execute(() -> {
                final Bitmap thumb = CollageArtActivity.loadPhoto(holder.photo.getContext(), id, orientation, size);
                mainHandler.post(() -> {
                    // The tag holds a boxed Long, so equals compares the ids by value.
                    if (Long.valueOf(id).equals(holder.photo.getTag())) {
                        holder.photo.setImageBitmap(thumb);
                    }
                });
            });
            // indexOf gives -1 for an unpicked photo, which hides the badge; the second photo
            // picked shows 2.
            int order = picked.indexOf(position);
            holder.pickOrder.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            holder.pickOrder.setText(String.valueOf(order + 1));
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // Integer.valueOf makes this remove(Object), dropping the position itself rather
                // than the element at that index; when nothing was removed the photo is added at
                // the end.
                if (!picked.remove(Integer.valueOf(pos))) {
                    picked.add(pos);
                }
                // Redraws the tapped cell, whose badge has just appeared or gone.
                notifyItemChanged(pos);
                // The order numbers of the other picked photos shift when one is dropped.
                for (int other : picked) {
                    notifyItemChanged(other);
                }
                updateDone();
            });
        }

        @Override
        public int getItemCount() {
            return photoIds.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView pickOrder;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.imv_gallery_photo);
            pickOrder = itemView.findViewById(R.id.tv_gallery_pick);
        }
    }
}
