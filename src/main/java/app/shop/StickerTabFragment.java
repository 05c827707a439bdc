/*
 * Lists, in a two-column grid, the repository's stickers that are not yet downloaded, and reports
 * taps to the host activity. onAttach takes the host as click listener when it implements
 * StickerClickListener. The adapter's detail action clears the stored selection before forwarding
 * an item click, while its primary action forwards an item select. onCreateView depends on
 * onAttach having set hostActivity.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import repository.StickerRepository;

import app.ui.adapters.StickerAdapter;

import crown.heart.photo.editor.R;

import decoration.GridSpacingItemDecoration;

import model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class StickerTabFragment extends Fragment {

    public interface StickerClickListener {
        void onItemSelect(DownloadItem item, List<DownloadItem> items, int position);
        void onItemClick(DownloadItem item, List<DownloadItem> items, int position);
    }

    /**
     * Stays null when the host does not implement the interface, and both forwarders then do
     * nothing.
     */
    public StickerClickListener clickListener;

    /**
     * All position fields use -1 to mean nothing is selected, the value clearSelection restores.
     */
    public int selectedPosition = -1;
    public int pagePosition = -1;
    public int itemPosition = -1;

    public String selectedId;
    public String selectedName;

    public RecyclerView recyclerView;
    public StickerAdapter adapter;

    public FragmentActivity hostActivity;

    public StickerTabFragment() {
    }

    /**
     * The activity passed here is replaced by getActivity in onAttach.
     */
    public StickerTabFragment(FragmentActivity activity) {
        hostActivity = activity;
    }



    /**
     * Configures recyclerView's layout and spacing and attaches the new adapter, so recyclerView
     * must already be inflated. Each call adds one more spacing decoration to the same
     * RecyclerView.
     */
    public StickerAdapter setupAdapter(Context context, List<DownloadItem> stickers) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // getResources needs the fragment attached, which holds during onCreateView.
        int space = (int) getResources().getDimension(R.dimen.sticker_gllery_grid_item_layout_padding);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, 1));

        StickerAdapter adapter = new StickerAdapter(stickers, context, R.layout.item_sticker_main);
        adapter.setSelectable(true);
        adapter.setRoundedCorners(true);
        adapter.setActionListener(new StickerAdapter.StickerActionListener() {
            @Override
            public void onDetailAction(DownloadItem item, List<DownloadItem> items, int position) {
                // Selection is cleared before the listener runs, so the listener sees the reset
                // fields.
                clearSelection();
                if (clickListener != null) {
                    clickListener.onItemClick(item, items, position);
                }
            }

            @Override
            public void onPrimaryAction(DownloadItem item, List<DownloadItem> items, int position) {
                if (clickListener != null) {
                    clickListener.onItemSelect(item, items, position);
                }

            }
        });
        recyclerView.setAdapter(adapter);

        return adapter;
    }

    // Resets the currently selected sticker by the user.
    public final void clearSelection() {
        selectedId = null;
        itemPosition = -1;
        selectedName = null;
        selectedPosition = -1;
        pagePosition = -1;
    }

    public List<DownloadItem> getUnpurchasedStickers() {
        List<DownloadItem> unpurchased = new ArrayList<>();

        // The cast on getAll's result is unchecked. Every sticker whose isDownloaded is false is
        // kept, in repository order.
        for (DownloadItem sticker : (List<DownloadItem>) StickerRepository.instance.getAll()) {
            if (!sticker.isDownloaded())
                unpurchased.add(sticker);
        }

        return unpurchased;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();

        try {
            // A host that is not a StickerClickListener throws ClassCastException here. The
            // exception is ignored and leaves clickListener unchanged.
            clickListener = (StickerClickListener) context;

        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stickertab, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_shop_list);
        // Keeps the soft keyboard hidden while the host window shows this tab.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        List<DownloadItem> stickers = getUnpurchasedStickers();
        adapter = setupAdapter(hostActivity, stickers);

        // Replaces the layout manager set in setupAdapter with another two-column grid; the
        // adapter is the same one set there.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        recyclerView.setAdapter(adapter);

        return view;
    }
}
