/*
 * Builds the preview tiles for a list of filters. Each tile is a texture or overlay bitmap scaled
 * to a small thumbnail and blended onto it. All tiles share one Paint: the loader for the item
 * sets its transfer mode, then bindItem sets its alpha, then blendWithBackground draws with it, so
 * these steps must run in that order for each item. Selection is kept in selectedPosition and
 * selectedView. Clicks and selectItem move the highlight background and notify the two listeners.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.FilterConfig;

import crown.heart.photo.editor.R;

import bitmaps.BitmapUtils;

/**
 * The adapter is itself the click listener for every item view, and it works out the clicked
 * position from the view when the click arrives.
 */
public class FilterAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * This is the 100x100-scaled copy of the caller's bitmap. Every decoded texture or overlay is
     * resized to its width and height and blended on top of it.
     */
    public Bitmap thumbnail;
    /**
     * Only sets the item count; the bitmaps that are drawn come from the FilterConfig array picked
     * by filterType.
     */
    public int[] resIds;
    public ItemClickListener clickListener;
    public RecyclerView recyclerView;
    public View selectedView;
    /**
     * Compared in bindItem so that recycled views get the right background, and in onClick to
     * ignore repeat taps.
     */
    public int selectedPosition;
    public int normalBackgroundRes;
    public int selectedBackgroundRes;
    public Context context;
    public SelectionListener selectionListener;
    public boolean lockEnabled = false;
    /**
     * Items strictly after this position count as locked when lockEnabled is true; with lockFrom
     * 5, positions 6 and up are locked.
     */
    public int lockFrom;
    /**
     * Shared by every bind: its transfer mode and alpha are overwritten for each item just before
     * the draw.
     */
    public Paint paint;
    public PorterDuffXfermode xfermode;
    /**
     * A value of 10 loads from FilterConfig.textureResources and 20 from
     * FilterConfig.overlayResources; any other value leaves the mask bitmap null.
     */
    public int filterType;
    public int thumbSize;

    public FilterAdapter(Bitmap bmpThumb, int[] resIds, ItemClickListener clickListener,
                         int backgroundRes, int selectedBackgroundRes, int lockFromPosition,
                         boolean lockEnabled, Context context, int filterType) {
        this.resIds = resIds;
        this.clickListener = clickListener;
        this.normalBackgroundRes = backgroundRes;
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.lockFrom = lockFromPosition;
        this.lockEnabled = lockEnabled;
        // The thumbnail is scaled once here and again in setThumbnail, and never per item.
        this.thumbnail = BitmapUtils.scaleBitmap(bmpThumb, 100, 100);
        this.context = context;
        this.filterType = filterType;
        paint = new Paint();
        // SCREEN is only the starting mode; each load call replaces it before drawing.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        paint.setFilterBitmap(true);
        paint.setXfermode(xfermode);
        // Taken from the unscaled input bitmap, not from the 100x100 thumbnail.
        thumbSize = Math.min(bmpThumb.getWidth(), bmpThumb.getHeight());
    }


    /**
     * The blend is scaled evenly by the larger of the two size ratios so it covers the whole
     * background, then clipped at the right and bottom. Example: background 100x100 and blend
     * 50x80 give ratios 2 and 1.25, so the blend is drawn at 100x160 and its lower part falls off
     * the canvas.
     */
    public Bitmap blendWithBackground(Bitmap bmpBlend, Bitmap bmpBackground) {
        Bitmap outputBmp = Bitmap.createBitmap(bmpBackground.getWidth(), bmpBackground.getHeight(),
                bmpBackground.getConfig());
        Matrix matrix = new Matrix();
        float scaleFactorWidth = (float) bmpBackground.getWidth() / (float) bmpBlend.getWidth();
        float scaleFactorHeight = (float) bmpBackground.getHeight() / (float) bmpBlend.getHeight();
        matrix.reset();
        Canvas canvas = new Canvas(outputBmp);
        float scaleFactor = Math.max(scaleFactorWidth, scaleFactorHeight);
        matrix.postScale(scaleFactor, scaleFactor);
        // The background is drawn first with no paint, so the shared paint's transfer mode and
        // alpha apply only to the blend drawn over it.
        canvas.drawBitmap(bmpBackground, 0, 0, null);
        canvas.drawBitmap(bmpBlend, matrix, paint);
        return outputBmp;
    }

    /**
     * Decodes res[position], turns it 90 degrees when its orientation differs from the thumbnail,
     * makes it ARGB_8888 at thumbnail size, and sets the paint's transfer mode for this position.
     * An out-of-range position returns null but still sets the mode.
     */
    public Bitmap loadOverlayBitmap(int position, Context context, int[] res) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // At or below this free-memory threshold, decoding uses inSampleSize 2, which halves each
        // side and quarters the pixel count.
        if (FilterConfig.getAvailableMemory() > 1.024E07) {
            opt.inSampleSize = 1;
        } else {
            opt.inSampleSize = 2;
        }

        Bitmap bmp = null;
        if (position > -1 && position < res.length) {
            bmp = BitmapFactory.decodeResource(context.getResources(), res[position], opt);
            // Rotation happens only on a real portrait/landscape mismatch; a square thumbnail or a
            // square overlay is never rotated.
            if ((thumbnail.getHeight() > thumbnail.getWidth() && bmp.getHeight() < bmp.getWidth()) || (thumbnail.getHeight() < thumbnail.getWidth() && bmp.getHeight() > bmp.getWidth())) {
                Matrix mat = new Matrix();
                mat.postRotate(90);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
            }
            if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap newBmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
                Bitmap tempBmp = Bitmap.createScaledBitmap(newBmp, thumbnail.getWidth(), thumbnail.getHeight(), true);
                // The decoded bitmap is released once the scaled copy is a separate object.
                if (tempBmp != bmp) {
                    bmp.recycle();
                }
                bmp = tempBmp;
            } else {
                bmp = Bitmap.createScaledBitmap(bmp, thumbnail.getWidth(), thumbnail.getHeight(), true);
            }
        }
        // blendIndex returns 2 for position 2 and 1 for every other position. So position 2 draws
        // with a null mode, which is plain source-over, and all other positions use SCREEN.
        PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
        if (blendIndex(position) == 0) {
            mode = PorterDuff.Mode.OVERLAY;
        }
        PorterDuffXfermode mXfermode = new PorterDuffXfermode(mode);
        if (blendIndex(position) == 2) {
            mXfermode = null;
        }
        paint.setXfermode(mXfermode);

        return bmp;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Decodes and scales like loadOverlayBitmap but without rotation. The blend mode comes from
     * FilterConfig.textureModes[position], so position must index that array too. SCREEN is
     * the default.
     */
    public Bitmap loadTextureBitmap(int position, Context context, int[] res) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Uses the same memory-based sampling as the overlay loader.
        if (FilterConfig.getAvailableMemory() > 1.024E07) {
            opt.inSampleSize = 1;
        } else {
            opt.inSampleSize = 2;
        }
        Bitmap bmp = null;
        if (position > -1 && position < res.length) {
            bmp = BitmapFactory.decodeResource(context.getResources(), res[position], opt);
            if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap newBmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
                Bitmap tempBmp = Bitmap.createScaledBitmap(newBmp, thumbnail.getWidth(), thumbnail.getHeight(), true);
                if (tempBmp != bmp) {
                    bmp.recycle();
                }
                bmp = tempBmp;
            } else {
                bmp = Bitmap.createScaledBitmap(bmp, thumbnail.getWidth(), thumbnail.getHeight(), true);
            }
        }
        PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
        // The per-position mode value is compared with the multiply and overlay constants in that
        // order.
        if (FilterConfig.textureModes[position] == FilterConfig.multiplyMode) {
            mode = PorterDuff.Mode.MULTIPLY;
        } else if (FilterConfig.textureModes[position] == FilterConfig.overlayMode) {
            mode = PorterDuff.Mode.OVERLAY;
        } else if (FilterConfig.textureModes[position] == FilterConfig.overlayMode) {
            mode = PorterDuff.Mode.SCREEN;
        }
        PorterDuffXfermode mXfermode = new PorterDuffXfermode(mode);
        paint.setXfermode(mXfermode);
        return bmp;
    }

    public final int blendIndex(int position) {
        if (position == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The order matters: the loader sets the paint mode, the alpha is set next, and only then does
     * the blend draw.
     */
    public void bindItem(FilterViewHolder holder, int position) {
        boolean locked;
        if (lockEnabled && position > lockFrom) {
            locked = true;
        } else {
            locked = false;
        }
        Bitmap maskBitmap = null;
        if (filterType == 10) {
            maskBitmap = loadTextureBitmap(position, context, FilterConfig.textureResources);
        }
        if (filterType == 20) {
            maskBitmap = loadOverlayBitmap(position, context, FilterConfig.overlayResources);
        }
        // With alpha 0 the mask adds nothing, so the first tile shows the plain thumbnail.
        if (position == 0) {
            paint.setAlpha(0);
        } else {
            paint.setAlpha(255);
        }
        // maskBitmap is drawn directly, so filterType must be 10 or 20 here.
        holder.bind(blendWithBackground(maskBitmap, thumbnail), locked, context);
        holder.itemView.setBackgroundResource(
                (selectedPosition == position ? selectedBackgroundRes : normalBackgroundRes));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflating with a null parent means the layout params of the item's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_fragment, null);
        FilterViewHolder vh = new FilterViewHolder(view);
        vh.setClickListener(clickListener);
        // The holder also keeps clickListener, but clicks on item views arrive through this
        // adapter's onClick.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    /**
     * Rescales the new bitmap to 100x100 and rebinds every visible tile so they all redraw on it.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = BitmapUtils.scaleBitmap(thumbnail, 100, 100);
        notifyDataSetChanged();
    }

    /**
     * setSelectionListener must have been called before any selection, because this calls the
     * listener without a null check.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        selectionListener.onSelected(position);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Used to select in code. If the row is off screen no holder is found, so only the position is
     * stored and bindItem applies the highlight when the row is bound.
     */
    public void selectItem(int position) {
        if (selectedView != null)
            selectedView.setBackgroundResource(normalBackgroundRes);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        selectedView = holder == null ? null : holder.itemView;
        if (selectedView != null) {
            selectedView.setBackgroundResource(selectedBackgroundRes);
        }
        selectPosition(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // selectItem and onClick both resolve holders through this reference, so the adapter must
        // be attached first.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position == selectedPosition) {
            return;
        }
        // The old highlight is cleared directly when its row is on screen, and notifyItemChanged
        // also rebinds it in case it is not.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null && holder.itemView != null) {
            holder.itemView.setBackgroundResource(normalBackgroundRes);
        }
        notifyItemChanged(selectedPosition);

        // selectedPosition changes before the new view is highlighted, so any rebind from the
        // notify call above sees the new selection.
        selectPosition(position);

        v.setBackgroundResource(
                selectedBackgroundRes);
        selectedView = v;
        // The item click callback runs last, after selection and highlight state are already
        // updated.
        clickListener.onItemClick(position);

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface SelectionListener {
        void onSelected(int position);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ItemClickListener listener;

        public FilterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.filter_image);
        }

        /**
         * Only the blended bitmap is shown.
         */
        public void bind(Bitmap thumbnail, boolean locked, Context context) {
            imageView.setImageBitmap(thumbnail);

        }

        public void setClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

    }
}
