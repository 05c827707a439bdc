/*
 * Shows a three-column grid of photos, taken from the gallery or from the built-in set depending
 * on the KEY_CHOOSE extra, with a banner ad above it. setupContent reads the launch extras, builds
 * the adapter with this activity as its selection listener, and onReady later titles the screen
 * from the same mode. A tap comes back through onStickerSelected: in gallery mode the chosen
 * photo's path goes to SaveAndShareActivity and this screen closes; otherwise the tapped position
 * and the intent's IMAGE_PATH go to FrameEditorActivity and this screen stays open.
 */
package com.evrabex.photo.main.customphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.evrabex.photo.main.activity.SaveAndShareActivity;

import crown.heart.photo.editor.R;

import app.ads.AdWaterfall;

import font.FontManager;

import i4.PhotoAdapter;

import java.util.ArrayList;

import base.BaseActivity;
import base.ToolbarConfig;

import bitmaps.BitmapUtils;

import listeners.StickerSelectListener;

import utils.DensityUtils;

import x4.PhotoItem;

import y4.AppUtils;

public class ListPhotoActivity extends BaseActivity implements StickerSelectListener, View.OnClickListener {
    /**
     * Raw list shared with the adapter; in gallery mode onStickerSelected casts its entries to
     * PhotoItem, so that loader must fill it with PhotoItem objects.
     */
    public ArrayList photos;
    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public TextView countText;
    public TextView titleText;
    /**
     * 3 selects the gallery; every other value selects the built-in set.
     */
    public int chooseMode;
    /**
     * Photo to be framed, passed on unchanged to the editor.
     */
    public String imagePath;
    public int maxCount;
    public View backButton;

    @Override
    public void setupContent() {
        AppUtils.setupWindow(this);

        FrameLayout adContainer = findViewById(R.id.fml_list_photo_sponsored);
        AdWaterfall.showBanner(this, adContainer, 1);

        // The launching intent must carry extras; a missing int key reads as 0, which picks the
        // built-in set.
        maxCount =  getIntent().getExtras().getInt("KEY_MAX_COUNT");
        chooseMode =  getIntent().getExtras().getInt("KEY_CHOOSE");
        imagePath = getIntent().getExtras().getString("IMAGE_PATH");

        countText = findViewById(R.id.tv_count);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);

        titleText.setTypeface(FontManager.getInstance().typeface);

        countText.setTypeface(FontManager.getInstance().typeface);

        // mode 3 shows the gallery photos, any other mode the built-in ones
        photos = chooseMode == 3 ? BitmapUtils.loadGalleryPhotos(this) : BitmapUtils.loadAssetPhotos();
        // The adapter reports taps by position in photos, and maxCount comes straight from the
        // intent.
        adapter = new PhotoAdapter(photos, context, maxCount, this);

        recyclerView = findViewById(R.id.rcv_data);
        // Three columns with vertical scrolling; the adapter's positions are what onStickerSelected
        // receives.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(this);

        countText.setOnClickListener(this);
    }


    @Override
    public void onReady() {
        // Reads chooseMode, which setupContent assigns.
        titleText.setText(getString(chooseMode == 3 ? R.string.gallery : R.string.choose_photo));
    }


    @Override
    public ToolbarConfig.ActionBarMode getActionBarMode() {
        return ToolbarConfig.ActionBarMode.NONE;
    }


    @Override
    public void initData() {

    }

    @Override
    public void onStickerSelected(int position) {
        // Gallery mode looks up the tapped item; the other mode never reads the list entry.
        if(chooseMode == 3){
            Bundle bundle = new Bundle();
            bundle.putString("KEY_CHOOSE",((PhotoItem)photos.get(position)).getPath());
            AppUtils.startActivityWithBundle(context, SaveAndShareActivity.class,bundle);
            // Finishing drops the grid from the back stack, so leaving the share screen does not
            // return here.
            finish();
        }else {
            int maxSize = DensityUtils.getMaxImageSize(this, 1, 1500.0f);
            Intent intentEdit = new Intent(getApplicationContext(), FrameEditorActivity.class);
            intentEdit.putExtra("selectedImagePath", imagePath);
            intentEdit.putExtra("MAX_SIZE", maxSize);
            // The grid position itself is sent as the frame index, so the built-in list's order
            // decides which frame a tap opens; the frame type is fixed at 0.
            intentEdit.putExtra("selectedFrameRes", position);
            intentEdit.putExtra("selectedFrameType", 0);
            DensityUtils.applyFullScreen(this);
            // This branch does not finish, so backing out of the editor returns to the grid.
            startActivity(intentEdit);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is acted on; clicks from countText, which also uses this listener,
        // fall through.
        if(view == backButton){
            onBackPressed();
        }
    }
}
