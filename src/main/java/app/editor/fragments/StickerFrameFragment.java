package app.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapters.TitledFragmentAdapter;

import crown.heart.photo.editor.R;

import utils.AppConfigs;
import utils.DensityUtils;

import model.DownloadItem;

import sticker.StickerFileUtil;
import sticker.StickerItemAdapter;

import dimens.LayoutSizes;

import listeners.StickerSelectListener;

import toasts.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerFrameFragment extends Fragment implements StickerSelectListener {
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public TitledFragmentAdapter frameAdapter;
    public StickerItemAdapter stickerAdapter;
    public List stickers;
    public String[] stickerNames;

    public StickerFrameFragment() {
    }

    @Override
    public void onStickerSelected(int position) {
        stickerAdapter.selectItem(position);
        viewPager.setCurrentItem(position);
    }

    //initialize views
    public final void setupViews(View rootView) {
        try {
            stickerNames = this.getActivity().getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(
                    this.getContext(), this.getResources().getText(R.string.not_load_sticker).toString());
        }

        String selectedSticker = null;
        if (getArguments() != null) {
            selectedSticker = getArguments().getString
                    ("selectedSticker", null);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.vpg_fragment_sticker_frame);
        viewPager.getLayoutParams().height = LayoutSizes.getPagerHeight();
        stickerAdapter = new StickerItemAdapter(stickers, getActivity(), this);
        frameAdapter = new TitledFragmentAdapter(getFragmentManager());
        int currentPage = scanStickers(selectedSticker);
        viewPager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void c(int position) {
                stickerAdapter.selectItem(position);
            }
        });

        LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_sticker_header);
        headerLayout.getLayoutParams().height = LayoutSizes.getHeaderHeight();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_data);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.E2(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(stickerAdapter);

        selectPage(currentPage);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sticker_frame, container, false);
        setupViews(rootView);

        return rootView;
    }

    public void refreshStickers() {
    }

    //sticker frame availability
    public final boolean isStickerAvailable(String folder) {
        boolean isStickerAvailable = false;
        if (AppConfigs.resourceConfig == null || AppConfigs.resourceConfig.getDownloadItems() == null) {
            return true;
        }
        for (DownloadItem item : (List<DownloadItem>) AppConfigs.resourceConfig.getDownloadItems()) {
            if (item.getName().equals(folder)) {
                isStickerAvailable = true;
                break;
            }
        }
        return isStickerAvailable;
    }

    public final boolean matchesSelected(final String selected, String folder) {
        //since folder contains %20 instead of space
        String tmp = folder.replaceAll("%20", " ");
        return selected != null && selected.equals(tmp);
    }

    public int scanStickers(final String selectedSticker) {
        int selectedPage = 0;
        stickers = new ArrayList<>();
        frameAdapter.clear();
        viewPager.setAdapter(null);

        File stickersDir = DensityUtils.resolveDir(getActivity(), "/s/", "");
        File[] stickerFolders = stickersDir.listFiles();

        for (int folderIndex = 0; folderIndex < stickerFolders.length; folderIndex++) {
            if (stickerFolders[folderIndex].isDirectory()
                    && isStickerAvailable(stickerFolders[folderIndex].getName())
                    && stickerFolders[folderIndex].listFiles().length > 1) {
                if (DensityUtils.isComplete(stickerFolders[folderIndex])) {
                    frameAdapter.addFragment(StickerFileUtil.createPackFragment(
                            stickerFolders[folderIndex].getAbsolutePath()), stickerFolders[folderIndex].getName());
                    if (matchesSelected(selectedSticker, stickerFolders[folderIndex].getName())) {
                        selectedPage = frameAdapter.getCount() - 1;
                    }
                    // Create icon for the item
                    if (stickerFolders[folderIndex].getAbsolutePath() != null
                            && !stickerFolders[folderIndex].getAbsolutePath().equals("")
                            && stickerFolders[folderIndex].isDirectory()) {
                        File[] folderFiles = stickerFolders[folderIndex].listFiles();
                        if (folderFiles != null && folderFiles.length > 0) {
                            for (int i = 0; i < folderFiles.length; i++) {
                                if (DensityUtils.isImageFile(folderFiles[i].getName())) {
                                    // Create DownloadItem
                                    DownloadItem stickerItem = new DownloadItem(folderFiles[i].getAbsolutePath(), "", "", "");
                                    stickers.add(stickerItem);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // remove stickers folder
                    //sticker set
                    DensityUtils.deleteRecursive(stickerFolders[folderIndex].getAbsolutePath());
                    // sticker thumb image
                    File thumb = new File(stickerFolders[folderIndex].getAbsolutePath() + ".dat");
                    if (thumb.exists()) {
                        thumb.delete();
                    }
                }
            }
        }

        //load from assets folder
        if (stickerNames != null && stickerNames.length > 0) {
            DownloadItem stickerItem;
            for (int i = 0; i < stickerNames.length; i++) {
                try {
                    String[] stickerFiles = this.getActivity().getAssets().list("stickers/" + stickerNames[i]);
                    //set the first item as sticker page icon
                    stickerItem = new DownloadItem(-1, "stickers/" + stickerNames[i] + "/" + stickerFiles[0]);
                    stickers.add(stickerItem);
                    frameAdapter.addFragment(StickerFileUtil.createAssetFragment(stickerNames[i]));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        stickerAdapter.setStickers(stickers);

        viewPager.setAdapter(frameAdapter);
        return selectedPage;
    }

    public void refresh() {
        if (frameAdapter != null) {
            frameAdapter.refresh();
        }
        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }
    }

    public void selectPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }

        if (stickerAdapter != null) {
            stickerAdapter.selectItem(position);
        }

        if (recyclerView != null) {
            recyclerView.m1(position);
        }
    }

    public void selectStickerByName(String sticker) {
        if (frameAdapter != null) {
            int index = frameAdapter.indexOfTitle(sticker);
            if (index >= 0) {
                selectPage(index);
            }
        }
    }
}
