/*
 * Lists the regular files in the app's photo directory in reverse name order as a three-column
 * grid, and opens the save-and-share screen for a tapped photo. setupContent fills photoPaths and
 * hands that same list to SelectedImageAdapter, so the position passed back through
 * onStickerSelected indexes photoPaths directly. onReady only sets the title text and makes the
 * back button finish the screen.
 */
package com.evrabex.photo.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdWaterfall;

import crown.heart.photo.editor.R;

import font.FontManager;

import base.ToolbarConfig;
import base.BaseActivity;

import q3.AppPaths;

import listeners.StickerSelectListener;

import app.ui.adapters.SelectedImageAdapter;

import y4.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GalleryActivity extends BaseActivity implements StickerSelectListener {

	public RecyclerView recyclerView;
	public ArrayList<String> photoPaths = new ArrayList<>();
	public SelectedImageAdapter adapter;

	@Override
	public void setupContent() {
		AppUtils.setupWindow(this);

		AdWaterfall.showBanner(this, findViewById(R.id.fml_list_photo_sponsored), 1);

		recyclerView = findViewById(R.id.rcv_data);

		findViewById(R.id.tv_count).setVisibility(View.GONE);

		TextView txtTitle = findViewById(R.id.tv_title);
		txtTitle.setTypeface(FontManager.getInstance().typeface);

		File localDir = new File(AppPaths.photoDirectory);
		// listFiles gives null when the directory is missing or can't be read; the method then
		// stops before any adapter is attached, so the grid stays empty.
		File[] files = localDir.listFiles();
		if (files == null) {
			return;
		}
		// File compares by path string, so reversing gives descending lexicographic order: IMG_2
		// comes before IMG_10, because "IMG_10" sorts first character by character.
		Arrays.sort(files, Collections.reverseOrder());

		if (files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// Subdirectories are skipped; if every entry is a directory, the adapter is still
				// created with an empty list.
				if (files[i].isFile()) {
					photoPaths.add(files[i].getPath());
				}
			}
			adapter = new SelectedImageAdapter(photoPaths, context, this);
			LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
			layoutManager.setOrientation(RecyclerView.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onReady() {
		TextView txtTitle = findViewById(R.id.tv_title);
		txtTitle.setText(R.string.gallery);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onStickerSelected(int position) {
		String path = photoPaths.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_CHOOSE", path);
		// fromAct 1 makes SaveAndShareActivity's edit-more action reopen MainActivity with this
		// path.
		bundle.putInt("fromAct", 1);
		AppUtils.startActivityWithBundle(context, SaveAndShareActivity.class, bundle);
	}

	@Override
	public ToolbarConfig.ActionBarMode getActionBarMode() {
		return ToolbarConfig.ActionBarMode.NONE;
	}

	@Override
	public void initData() {}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list;
	}
}
