/*
 * Shows downloadable items in a RecyclerView, with search filtering, an optional selected-item
 * mark and configurable image loading. allItems keeps the full list and filteredItems the list on
 * screen. getItem, getItemCount and bindSticker all index into filteredItems, so positions given
 * to listeners are positions in the filtered list. itemWidth and itemHeight take effect only in
 * onCreateViewHolder, so their setters must run before holders are created. The placeholder, fade
 * and corner options are read on each bind.
 */
package app.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import crown.heart.photo.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.DownloadItem;
import transformations.RoundedCornersTransformation;
import imageloading.ImageLoader;
import imageloading.ImageRequest;

public class StickerAdapter extends RecyclerView.Adapter implements Filterable {

  /**
   * allItems and filteredItems refer to the same list until a non-empty query builds a new one.
   */
  private List<DownloadItem> allItems;
  private List<DownloadItem> filteredItems;
  private StickerClickListener clickListener;
  private Context context;
  private int itemLayoutRes;
  private StickerActionListener actionListener;
  private boolean selectable;
  /**
   * -1 means nothing is selected; the mark is drawn only for the row equal to this value.
   */
  private int selectedPosition = -1;

  /**
   * Zero, the default, keeps the frame size from the layout, because setFrameSize ignores values
   * that are not positive.
   */
  private float itemWidth;
  private float itemHeight;
  private boolean placeholderBackground = true;
  /**
   * False uses the placeholder drawable, and true uses the plain placeholder colour.
   */
  private boolean placeholderColor;
  private boolean crossFade = true;
  private boolean showLastItemButton = false;
  private int radius;
  private boolean roundedCorners;

  public StickerAdapter(List<DownloadItem> items, Context context, int itemLayoutRes) {
    this.filteredItems = items;
    this.allItems = items;
    this.context = context;
    this.itemLayoutRes = itemLayoutRes;
    // The dimension is truncated to whole pixels for the rounded-corner transform.
    this.radius = (int) context.getResources().getDimension(R.dimen.radius_item_main_list);
  }

  public DownloadItem getItem(int position) {
    return filteredItems.get(position);
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String searchKey = charSequence.toString();
        // An empty query restores the full list. Otherwise matching is a case-insensitive
        // substring of the name, so "cat" matches "Cute Cats". This runs on the filter's worker
        // thread, so the shown list changes only in publishResults.
        List<DownloadItem> results;
        if (searchKey.isEmpty()) {
          results = allItems;
        } else {
          List<DownloadItem> filteredList = new ArrayList<>();
          for (DownloadItem row : allItems) {
            if (row.getName().toLowerCase().contains(searchKey.toLowerCase())) {
              filteredList.add(row);
            }
          }
          results = filteredList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = results;
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // After this, getItem and every position handed to the listeners refer to the filtered
        // list; an empty query puts allItems itself back in place.
        filteredItems = (ArrayList<DownloadItem>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public int getItemCount() {
    return filteredItems.size();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }


  public void bindSticker(StickerViewHolder vh, int position) {
    final DownloadItem item = filteredItems.get(position);
    ImageRequest request = null;
    // The item type picks the image source
    if (item.getType() == 1) {
      request = ImageLoader.with(context).load(item.getRemoteUrl());
    } else if (item.getType() == 0) {
      request = ImageLoader.with(context).loadThumb(item.thumbUrl);
    } else if (item.getType() == 2) {
      // Type 2 relabels the pay button to "Use" and hides its coin icon; the local file is used
      // when it exists, and the remote url only when it is missing.
      TextView tv = StickerViewHolder.getPayButton(vh).findViewById(R.id.text_coin);
      tv.setText("Use");
      StickerViewHolder.getPayButton(vh).findViewById(R.id.ic_coin).setVisibility(View.GONE);
      File file = new File(item.getLocalPath());
      if (file.exists()) {
        request = ImageLoader.with(context).loadUri(Uri.fromFile(file));
      } else {
        request = ImageLoader.with(context).load(item.getRemoteUrl());
      }
    } else if (item.getType() == 3) {
      request = ImageLoader.with(context).load("file:///android_asset/" + item.getAssetPath());
    }
    // A type other than 0 to 3 leaves request null, so no image request is made for that row.
    if (request != null) {
      // The same resource serves as placeholder, error image and, optionally, frame background, so
      // a failed load looks like one still in progress.
      int holdImageDrawable = placeholderColor ? R.color.place_holder_even : R.drawable.place_holder_item_even;
      request.placeholder(holdImageDrawable).tag(context).error(holdImageDrawable);
      if (placeholderBackground) {
        // The background is set behind the image, so it shows through transparent parts of the
        // loaded sticker.
        StickerViewHolder.getFrameView(vh).setBackgroundResource(holdImageDrawable);
      }
      if (roundedCorners) {
        request.transform(new RoundedCornersTransformation(radius, 0));
      }
      // With crossFade off, the request is told not to animate when the image arrives.
      if (!crossFade) {
        request.dontAnimate().preload();
      }
      request.into(StickerViewHolder.getFrameView(vh));
    }

    if (StickerViewHolder.getNameView(vh) != null) {
      StickerViewHolder.getNameView(vh).setText(item.getName());
    }
    // Both listeners attach to the same pay button; when both are set, the action listener,
    // attached second, replaces the click listener.
    if (clickListener != null && StickerViewHolder.getPayButton(vh) != null) {
      StickerViewHolder.getPayButton(vh).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // position is captured at bind time, so it is the row's filtered-list position from its
          // last bind.
          clickListener.onStickerClick(item, position);
        }
      });
    }
    if (actionListener != null) {
      StickerViewHolder.getPayButton(vh).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          actionListener.onPrimaryAction(item, filteredItems, position);
        }
      });
    }

    // Example: with 10 items, only the row at position 9 shows the badge, and the badge is hidden
    // on all other rows.
    if (StickerViewHolder.getBadgeLayout(vh) != null && showLastItemButton) {
      if (position == getItemCount() - 1) {
        StickerViewHolder.getBadgeLayout(vh).setVisibility(View.VISIBLE);
      } else {
        StickerViewHolder.getBadgeLayout(vh).setVisibility(View.GONE);
      }
      StickerViewHolder.getBadgeLayout(vh).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
    }
    if (StickerViewHolder.getSelectedIcon(vh) != null) {
      // Visibility is set on both branches so a recycled holder does not keep the mark from a
      // previously selected row.
      if (position == selectedPosition) {
        StickerViewHolder.getSelectedIcon(vh).setVisibility(View.VISIBLE);
      } else {
        StickerViewHolder.getSelectedIcon(vh).setVisibility(View.GONE);
      }
    }
    if (StickerViewHolder.getDetailButton(vh) != null) {
      StickerViewHolder.getDetailButton(vh).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          actionListener.onDetailAction(item, filteredItems, position);
        }
      });
    }
  }

  @Override
  public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutRes, parent, false);
    StickerViewHolder vh = new StickerViewHolder(view);
    // Each new holder's image frame gets the configured size, and zero sizes leave the layout's
    // values.
    vh.setFrameSize((int) itemWidth, (int) itemHeight);
    return vh;
  }

  public void setClickListener(StickerClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setPlaceholderBackground(boolean placeholderBackground) {
    this.placeholderBackground = placeholderBackground;
  }

  public void setCrossFade(boolean crossFade) {
    this.crossFade = crossFade;
  }

  public void setAllItems(List<DownloadItem> items) {
    // Both lists are replaced by the same instance, which drops any active filter; no change
    // notice is sent here.
    this.filteredItems = items;
    this.allItems = items;
  }

  public void setItemHeight(float itemHeight) {
    this.itemHeight = itemHeight;
  }

  public void setItemWidth(float itemWidth) {
    this.itemWidth = itemWidth;
  }

  public void setActionListener(StickerActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public void setPlaceholderColor(boolean placeholderColor) {
    this.placeholderColor = placeholderColor;
  }

  public void setRoundedCorners(boolean roundedCorners) {
    this.roundedCorners = roundedCorners;
  }

  /**
   * Example: moving from 3 to 7 rebinds rows 7 and 3, so the mark appears on 7 and disappears from
   * 3. Passing -1 only redraws the old row.
   */
  public void setSelectedPosition(int position) {
    int oldPosition = this.selectedPosition;
    this.selectedPosition = position;
    if (position >= 0) {
      notifyItemChanged(position);
    }
    if (oldPosition >= 0) {
      notifyItemChanged(oldPosition);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSticker((StickerViewHolder) holder, position);
  }

  public static class StickerViewHolder extends RecyclerView.ViewHolder {
    private ImageView frameView;
    private ImageView selectedIcon;
    private RelativeLayout badgeLayout;
    private View payButton;
    private View detailButton;
    private TextView nameView;

    public StickerViewHolder(View itemView) {
      super(itemView);
      frameView = itemView.findViewById(R.id.imv_item_sticker_frame);
      selectedIcon = itemView.findViewById(R.id.imv_item_selected);
      payButton = itemView.findViewById(R.id.button_paycoin);
      detailButton = itemView.findViewById(R.id.button_detail);
      nameView = itemView.findViewById(R.id.packedNameSticker);
    }

    public void setFrameSize(int width, int height) {
      // A width or height that is not positive leaves that dimension as set in the layout XML.
      if (width > 0) {
        frameView.getLayoutParams().width = width;
      }
      if (height > 0) {
        frameView.getLayoutParams().height = height;
      }
    }


    /**
     * These static accessors return the given holder's views; any of them is null when the item
     * layout lacks that view id.
     */
    public static View getPayButton(StickerViewHolder stickerViewHolder) {
      return stickerViewHolder.payButton;
    }

    public static ImageView getFrameView(StickerViewHolder stickerViewHolder) {
      return stickerViewHolder.frameView;
    }

    public static TextView getNameView(StickerViewHolder stickerViewHolder) {
      return stickerViewHolder.nameView;
    }

    public static RelativeLayout getBadgeLayout(StickerViewHolder stickerViewHolder) {
      return stickerViewHolder.badgeLayout;
    }

    public static ImageView getSelectedIcon(StickerViewHolder stickerViewHolder) {
      return stickerViewHolder.selectedIcon;
    }

    public static View getDetailButton(StickerViewHolder stickerViewHolder) {
      return stickerViewHolder.detailButton;
    }
  }

  public interface StickerActionListener {
    /**
     * allItems here receives the adapter's filtered list, the same list that position indexes
     * into.
     */
    void onPrimaryAction(DownloadItem item, List<DownloadItem> allItems, int position);

    void onDetailAction(DownloadItem item, List<DownloadItem> allItems, int position);
  }

  public interface StickerClickListener {
    void onStickerClick(DownloadItem item, int position);
  }
}
