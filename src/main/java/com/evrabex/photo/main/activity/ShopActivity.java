/*
 * Hosts ShopFragment full screen and reports back to the caller what the user picked or
 * downloaded. The EditCallback methods record stickerName and downloadCompleted. Closing the
 * fragment, picking an item and pressing Back all pass through setResultData before the activity
 * ends. It sets RESULT_OK with both values only when at least one is set and otherwise leaves the
 * default canceled result.
 */
package com.evrabex.photo.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.config.FragmentHelper;

import app.editor.fragments.ShopFragment;

import crown.heart.photo.editor.R;

import model.DownloadItem;
import model.EditCallback;

import base.BaseActivity;

public class ShopActivity extends BaseActivity implements EditCallback {

	public String stickerName;
	public boolean downloadCompleted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before the content view is set, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_shop);

		if (getIntent() != null) {
			getIntent().getBooleanExtra("is_frame_shop", false);
		}

		FragmentHelper.showShop(this, R.id.fml_shop_fragment_container, new ShopFragment.ShopListener() {
			@Override
			public void onBack() {
				onFragmentClosed(ShopActivity.this);
			}
		});
	}

	public static void onFragmentClosed(ShopActivity shopActivity) {
		shopActivity.closeFragment();
	}

	/**
	 * Removes the fragment if present, then always sets the result before finishing, so the caller
	 * receives it.
	 */
	public final void closeFragment() {
		final ShopFragment fragment = FragmentHelper.findShop(this);
		if (fragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.remove(fragment)
					.commit();
		}

		setResultData();
		finish();
	}

	public final void setResultData() {
		// Example: leaving without picking or downloading keeps both unset, so no result is set
		// and the caller sees RESULT_CANCELED.
		if (downloadCompleted || !TextUtils.isEmpty(stickerName)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("is_use_sticker", stickerName);
			resultIntent.putExtra("is_download_completed", downloadCompleted);
			setResult(RESULT_OK, resultIntent);
		}
	}

	@Override
	public void onItemSelected(DownloadItem item, int position) {
		stickerName = item.getName();
		closeFragment();
	}

	@Override
	public void onDownloaded(DownloadItem item, int position) {
		downloadCompleted = true;
		stickerName = item.getName();
		ShopFragment fragment = FragmentHelper.findShop(this);
		if (fragment != null) {
			if (!item.isDownloaded()) {
				fragment.refreshItem(position);
			}

			item.setStatus(2);
			fragment.onShopReady();
		}
	}

	@Override
	public void onBackPressed() {
		ShopFragment fragment = FragmentHelper.findShop(this);
		// With no fragment or a hidden one, Back ends the activity at once; otherwise handleBack
		// is asked first, and a false return keeps the activity open.
		if (fragment == null || !fragment.isVisible() || fragment.handleBack()) {
			setResultData();
			super.onBackPressed();
		}
	}
}
