/*
 * Shows each DownloadItem as one pager page. A page holds a 3-column grid of thumbnail images
 * whose paths come from ImagePaths, a title, and an action button whose label and charge depend on
 * the item type and download state. Cell sizes are worked out once in the constructor. The first
 * page laid out stores its grid width in AppConfigs.previewWidth, so adapters created later size
 * their cells from that measured width. Close and use taps go to the PreviewActionListener, and a
 * locked type-1 item charges 100 coins before onUse runs.
 */
package app.ui.adapters;

import utils.AppConfigs;
import utils.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.AppController;

import crown.heart.photo.editor.R;

import decoration.SpacingDecoration;

import model.DownloadItem;

import paths.ImagePaths;

import coins.CoinWallet;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class ThumbPreviewAdapter extends PagerAdapter {

    public final Context context;
    public List<DownloadItem> items;
    /**
     * Makes cells 4:3 tall instead of square and is also passed to ImagePaths when the thumbnail
     * paths are built.
     */
    public boolean fullSize;
    public float itemWidth;
    public float itemHeight;
    public PreviewActionListener actionListener;
    public String actionText;


    public ThumbPreviewAdapter(Context context, List<DownloadItem> items, boolean fullSize, String actionText, boolean isDownloadable) {
        this.context = context;
        this.items = items;
        this.fullSize = fullSize;
        this.actionText = actionText;
        this.downloadable = isDownloadable;

        // With no measured width, the grid width is the smaller of screen width minus four
        // paddings and the thumbnail-width dimension minus two paddings; four dividers are then
        // removed and the rest split into 3 columns.
        if (AppConfigs.previewWidth == 0){
            this.itemWidth = (Math.min(context.getResources().getDisplayMetrics().widthPixels - 4 * context.getResources().getDimension(R.dimen.preview_thumbnail_padding_recycler_view), context.getResources().getDimension(R.dimen.preview_thumbnail_width) - 2 * context.getResources().getDimension(R.dimen.preview_thumbnail_padding_recycler_view)) - 4 * context.getResources().getDimension(R.dimen.preview_thumbnail_divider_item)) / 3f;
        } else {
            // Example: previewWidth 1080, padding 16 and divider 8 give (1080 - 32 - 32) / 3,
            // about 338.7 px per cell.
            this.itemWidth = (AppConfigs.previewWidth - 2 * context.getResources().getDimension(R.dimen.preview_thumbnail_padding_recycler_view) - 4 * context.getResources().getDimension(R.dimen.preview_thumbnail_divider_item)) / 3f;
        }
        // A cell 300 wide gets a height of 400 in full size and 300 otherwise.
        this.itemHeight = this.fullSize ? this.itemWidth * 4 / 3 : this.itemWidth;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every data change notification re-creates all pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_thumb_preview, container, false);

        // The tag is "preview" plus the position, for example "preview2".
        view.setTag("preview" + position);

        // When the position has no item, the inflated page is returned without content and without
        // being added to the container.
        if (items == null || position >= items.size()) {
            return view;
        }

        final DownloadItem item = items.get(position);

        StickerAdapter adapter = new StickerAdapter(this.buildPreviewList(item.getThumbCount(), item.getName(), fullSize), context, R.layout.item_thumb_preview);
        adapter.setRoundedCorners(false);
        adapter.setPlaceholderBackground(false);
        adapter.setCrossFade(false);
        adapter.setItemWidth(itemWidth);
        adapter.setItemHeight(itemHeight);

        final RecyclerView recyclerView = view.findViewById(R.id.rcv_preview_sticker_thumb);
        recyclerView.setHasFixedSize(true);

        // The 3-column span here matches the grid's span count, with 10dp spacing that includes
        // the edges.
        recyclerView.addItemDecoration(new SpacingDecoration(3, DensityUtils.dpToPx(context, 10), true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);

        // The colour is applied only for a non-empty value that starts with "#" and is not "0";
        // Color.parseColor throws IllegalArgumentException if the rest of the string is badly
        // formed.
        if (item.getBackgroundColor() != null && !item.getBackgroundColor().equals("") && !item.getBackgroundColor().equals("0") && item.getBackgroundColor().startsWith("#")) {
            recyclerView.setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
        }

        // The listener removes itself on its first layout pass, so each page records the width
        // once. This adapter's itemWidth is not recalculated; only adapters created later pick up
        // the new value.
        if (AppConfigs.previewWidth == 0) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    AppConfigs.previewWidth = recyclerView.getWidth();
                }
            });
        }

        TextView textView = view.findViewById(R.id.txt_preview_sticker_title);
        textView.setText(item.getName());


        final TextView txtPreviewDownload = (TextView) view.findViewById(R.id.txt_preview_download);
        final View llFullScreenNavigationBar = view.findViewById(R.id.ll_full_screen_navigation_bar);
        ImageView icon_coin = view.findViewById(R.id.icon_coin);


        // Non-type-1 items keep "USE". A downloaded type-1 item shows the download text or
        // actionText depending on downloadable, and a type-1 item that is not downloaded shows the
        // coin icon and the unlock price.
        txtPreviewDownload.setText("USE");
        if (item.getType() == 1) {
            if (item.isDownloaded()) {
                txtPreviewDownload.setText(this.downloadable ? context.getString(R.string.download) : actionText);
            } else {
                icon_coin.setVisibility(View.VISIBLE);
                txtPreviewDownload.setText("Unlock with 100");
            }
        }


        view.findViewById(R.id.rtl_preview_sticker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClose(v);
                }
            }
        });
        llFullScreenNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // A locked type 1 pack costs 100 coins; without them it does not go on
                    if (item.getType() == 1 && !item.isDownloaded()) {
                        // The check is strictly less than 100, so a balance of exactly 100 is
                        // accepted and leaves 0. The coins are deducted before onUse is called,
                        // and nothing is charged when no listener is set.
                        if (CoinWallet.getCoins() < 100) {
                            Toast.makeText(AppController.getInstance().context, "Coins Not Enough!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CoinWallet.setCoins(CoinWallet.getCoins() - 100);
                    }

                    actionListener.onUse(v, item, position);
                }
            }
        });

        // The view that is added is also the key object returned, which isViewFromObject and
        // destroyItem rely on.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }

    /**
     * Builds one DownloadItem for each index from 0 to totalThumbnail - 1, with its path from
     * ImagePaths for the pack id and size. A count of zero or less gives an empty list.
     */
    public final List<DownloadItem> buildPreviewList(int totalThumbnail, String id, boolean fullSize) {
        List<DownloadItem> stickerList = new ArrayList<>();
        for (int i = 0; i < totalThumbnail; i++) {
            String url = ImagePaths.getThumbPath(context, id, fullSize, i);
            stickerList.add(new DownloadItem(url, "", id, "", 0));
        }
        return stickerList;
    }


    /**
     * Only read in instantiateItem, so a change affects pages created afterwards; since
     * getItemPosition returns POSITION_NONE, notifyDataSetChanged re-creates every page.
     */
    public boolean downloadable;

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }


    public static interface PreviewActionListener {
        void onUse(View v, DownloadItem downloadItem, int position);

        void onClose(View v);
    }

    public void setActionListener(PreviewActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
