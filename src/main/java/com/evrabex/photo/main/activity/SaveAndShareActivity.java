/*
 * Shows a finished image and offers ways to use it: a zoomable preview dialog, a system share
 * chooser, direct sharing to particular apps, setting it as wallpaper, editing more, or going
 * home. setupContent reads the image path and origin flag from the launching intent and builds the
 * share texts, and the click handlers then read those fields. Direct shares and the home action
 * first show an interstitial and do their work only in its close callback. Wallpaper setting runs
 * in SetWallpaperTask, which shows loadingView while it decodes off the UI thread.
 */
package com.evrabex.photo.main.activity;

import utils.DialogHelper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.AdWaterfall;
import app.ads.CloseCallback;

import com.evrabex.photo.main.MainActivity;
import com.evrabex.photo.widgets.imageview.TouchImageView;

import crown.heart.photo.editor.R;

import base.BaseActivity;
import base.ToolbarConfig;

import imageloading.ImageLoader;

import ui.ScreenUtils;

import utils.DensityUtils;

import y4.AppUtils;

import java.io.File;
import java.io.IOException;

public class SaveAndShareActivity extends BaseActivity {

	public ImageView imageView;
	public String chosenImagePath;
	public String shareText;
	public String twitterText;
	public View loadingView;
	/**
	 * Package names that shareToApp and onTwitter check for installation and then target directly.
	 */
	public String messengerPackage = "com.facebook.orca";
	public String instagramPackage = "com.instagram.android";
	public String whatsappPackage = "com.whatsapp";
	public String twitterPackage = "com.twitter.android";
	public String facebookPackage = "com.facebook.katana";
	public String snapchatPackage = "com.snapchat.android";
	/**
	 * Origin flag read from "fromAct": -1 when absent, 1 when opened from GalleryActivity;
	 * onEditMore acts only on 1.
	 */
	public int fromAction;

	/**
	 * Looks the label up by its resource id, so the manifest label must be a string resource; a
	 * literal label gives id 0, and getString then throws.
	 */
	public static String getAppName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		return context.getString(applicationInfo.labelRes);
	}

	private void onPreviewClick(View v) {
		showPreviewDialog(imageView.getContext());
	}

	/**
	 * Finishing and starting MainActivity with CLEAR_TOP unwinds the back stack to MainActivity
	 * instead of leaving this screen beneath it.
	 */
	private void goHome() {
		finish();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Decodes the chosen file and sets it as the device wallpaper off the UI thread; the result is
	 * true only when the file exists, decodes to a bitmap and setBitmap does not throw.
	 */
	public class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		public void onPreExecute() {
			// Runs on the UI thread before the background work, so the loading overlay is visible
			// during decoding.
			getLoadingView(SaveAndShareActivity.this).setVisibility(View.VISIBLE);
		}

		@Override
		public Boolean doInBackground(Void... params) {
			boolean result = false;
			File imgFile = new File(getChosenImagePath(SaveAndShareActivity.this));
			if (imgFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// ARGB_8888 takes 4 bytes per pixel with no downscaling, so a 3000x4000 photo
				// needs about 48 MB.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(getChosenImagePath(SaveAndShareActivity.this), options);
				if (bitmap != null) {
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
					try {
						wallpaperManager.setBitmap(bitmap);
						result = true;
					} catch (IOException e) {
					}
				}
			}

			return result;
		}

		@Override
		public void onPostExecute(Boolean result) {
			getLoadingView(SaveAndShareActivity.this).setVisibility(View.GONE);
			// Back on the UI thread; hides the overlay and reports success or failure with a
			// toast.
			AppUtils.showToast(context, result ? R.string.photo_has_been_set_wallpaper : R.string.error_set_wallpaper);
		}
	}

	@Override
	public void setupContent() {
		// Needs non-null extras, as GalleryActivity supplies with KEY_CHOOSE; without the key the
		// path is null and new File below throws.
		chosenImagePath = getIntent().getExtras().getString("KEY_CHOOSE");
		imageView = findViewById(R.id.img_choose);
		fromAction = getIntent().getIntExtra("fromAct", -1);

		// Text sent with some direct shares: a localized message, the app name and a store link
		// built from this package name.
		shareText = "\n\n" + getString(R.string.save_image_created) + " " + getAppName(this) + ".\n\n https://play.google.com/store/apps/details?id=" + getPackageName();
		// Hashtag text with a trailing space, used by onInstagram and onTwitter.
		twitterText = getString(R.string.hashtag_twitter) + " ";

		// The cast needs the image view's parent to be a LinearLayout; the size and margins come
		// from ScreenUtils.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = ScreenUtils.getImageSize();
		params.weight = ScreenUtils.getImageSize();
		params.setMargins(ScreenUtils.getImageMargin(), ScreenUtils.getImageMargin(), ScreenUtils.getImageMargin(), ScreenUtils.getImageMargin());
		imageView.setLayoutParams(params);

		File imgFile = new File(chosenImagePath);

		// Without the file nothing is loaded, not even the placeholder.
		if (imgFile.exists()) {
			ImageLoader.with(this)
					.loadFile(imgFile)
					.tag(this)
					.placeholder(R.color.place_holder_even)
					.into(imageView);
		}

		AdWaterfall.showBanner(this, findViewById(R.id.fml_save_sponsored), 2);

		// Kept in a field so SetWallpaperTask can show and hide it through getLoadingView.
		loadingView = findViewById(R.id.rlt_save_loading);

		ProgressBar loadingBar = findViewById(R.id.pgb_save_loading);
		// SRC_IN tints the spinner white while keeping its shape.
		loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		imageView.setOnClickListener(view -> onPreviewClick(view));
	}

	@Override
	public void onReady() {
		setToolbarTitle(getString(R.string.save));
	}

	/**
	 * Checks for the package first, so a missing app gives a toast with nameApp formatted into
	 * no_messager_app instead of a failed launch.
	 */
	public final void shareToApp(String packageName, String extraText, String nameApp) {
		boolean isAppInstalled = AppUtils.isAppInstalled(packageName, getPackageManager());
		if (isAppInstalled) {
			shareToPackage(packageName, extraText);
		} else {
			String error = String.format(getString(R.string.no_messager_app), nameApp);
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the system chooser with the file attached as a stream Uri; a null path returns before
	 * anything opens, and any exception during setup or launch shows a centered toast.
	 */
	public final void shareImage(String path) {
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sharingIntent.setType("image/jpeg");

			if (path == null) {
				return;
			}
			File sendFile = new File(path);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// From Android N on, the receiving app is granted read access to the attached Uri.
				sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			Uri fileUri = DensityUtils.getUriForFile(SaveAndShareActivity.this, sendFile, false);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

			startActivity(Intent.createChooser(sharingIntent, "Share"));
		} catch (Exception e) {
			Toast t = Toast.makeText(this, getString(R.string.no_email_intent), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, t.getXOffset() / 2, t.getYOffset() / 2);
			t.show();
		}
	}

	/**
	 * The share starts only once the interstitial closes, and the path is read at that moment;
	 * setPackage limits delivery to the one app, and a missing handler ends in the catch with a
	 * toast.
	 */
	public final void shareToPackage(String packageName, String extraText) {
		AdWaterfall.showInterstitial(this, new CloseCallback() {
			@Override
			public void onClose() {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					intent.putExtra(Intent.EXTRA_STREAM, DensityUtils.getUriForFile(SaveAndShareActivity.this, new File(getChosenImagePath(SaveAndShareActivity.this)), false));
					// Null or empty text adds no EXTRA_TEXT, so targets given null receive only
					// the image.
					if (!TextUtils.isEmpty(extraText)) {
						intent.putExtra(Intent.EXTRA_TEXT, extraText);
					}
					intent.setPackage(packageName);
					startActivity(intent);
				} catch (Exception e) {
					Toast t = Toast.makeText(SaveAndShareActivity.this, getString(R.string.no_app_install), Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, t.getXOffset() / 2, t.getYOffset() / 2);
					t.show();
				}
			}
		});
	}

	/**
	 * Decodes the whole file at ARGB_8888 into the zoomable view and shows it in a themed dialog;
	 * if the file is missing or fails to decode, the dialog opens with no image.
	 */
	public void showPreviewDialog(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_view_image_previewer, null);
		AppCompatImageView previewImage = (TouchImageView) layout.findViewById(R.id.imvPreviewer);
		ImageView imvClose = layout.findViewById(R.id.imvClose);

		File imgFile = new File(chosenImagePath);
		if (imgFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(chosenImagePath, options);
			if (bitmap != null) {
				previewImage.setImageBitmap(bitmap);
			}
		}

		Dialog dialog = new Dialog(context, R.style.ImagePreviewerTheme);
		dialog.setContentView(layout);
		dialog.show();
		imvClose.setOnClickListener(v -> dismissDialog(dialog, v));
		// Puts the close button above the preview image, so it is drawn and receives touches on
		// top of it.
		imvClose.bringToFront();
	}

	public static void dismissDialog(Dialog dialog, View v) {
		// cancel closes the dialog as Back would and would also fire a cancel listener, though
		// none is set here.
		dialog.cancel();
	}

	@Override
	public ToolbarConfig.ActionBarMode getActionBarMode() {
		return ToolbarConfig.ActionBarMode.NAVI;
	}

	@Override
	public void initData() {}

	@Override
	public int getLayoutId() {
		return R.layout.activity_share;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);

		final MenuItem item = menu.findItem(R.id.save_home);
		View view = item.getActionView();
		// A menu item with an action view does not get the normal item click, so its view forwards
		// the click through performIdentifierAction, which reaches onOptionsItemSelected.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				menu.performIdentifierAction(item.getItemId(), 0);
			}
		});
		return true;
	}

	public void onEditMore(View view) {
		int fromAction = this.fromAction;
		finish();
		// Only an origin of 1 reopens MainActivity with editMore and the path; any other origin
		// just closes this screen and returns to whatever launched it.
		if (fromAction == 1) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.putExtra("editMore", true);
			intent.putExtra("imagePath", chosenImagePath);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	public void onFacebook(View view) {
		// Passes no extra text, so only the image is sent.
		shareToApp(facebookPackage, null, "Facebook");
	}

	public void onInstagram(View view) {
		// Sends the hashtag text rather than shareText.
		shareToApp(instagramPackage, twitterText, "Instagram");
	}

	public void onMessenger(View view) {
		shareToApp(messengerPackage, null, "Messenger");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
		if (itemID == R.id.save_home) {
			// goHome runs only after the interstitial closes.
			AdWaterfall.showInterstitial(this, () -> goHome());
			return true;
		} else return super.onOptionsItemSelected(item);
	}

	public void onSetWallpaper(View view) {
		// Only the positive button starts the task; a new SetWallpaperTask is built each time
		// because an AsyncTask instance can execute only once.
		DialogHelper.showRateDialog(this, null, "Do you want to set wallpaper?", "Ok", true, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new SetWallpaperTask().execute();
			}
		});
	}

	public void onShare(View view) {
		shareImage(chosenImagePath);
	}

	public void onSnapchat(View view) {
		shareToApp(snapchatPackage, shareText, "Snapchat");
	}

	/**
	 * Static accessors through which the inner task and callbacks read this activity's fields.
	 */
	public static String getTwitterText(SaveAndShareActivity saveAndShareActivity) {
		return saveAndShareActivity.twitterText;
	}

	public static String getChosenImagePath(SaveAndShareActivity saveAndShareActivity) {
		return saveAndShareActivity.chosenImagePath;
	}

	public static View getLoadingView(SaveAndShareActivity saveAndShareActivity) {
		return saveAndShareActivity.loadingView;
	}

	public void onTwitter(View view) {
		// Unlike shareToApp, this path hands the hashtag text and the file path to
		// DensityUtils.shareToTwitter after the interstitial instead of building the intent here.
		boolean isAppInstalled = AppUtils.isAppInstalled(twitterPackage, getPackageManager());
		if (isAppInstalled) {
			AdWaterfall.showInterstitial(this, new CloseCallback() {
				@Override
				public void onClose() {
					DensityUtils.shareToTwitter(SaveAndShareActivity.this, getTwitterText(SaveAndShareActivity.this), getChosenImagePath(SaveAndShareActivity.this));
				}
			});
		} else {
			String error = String.format(getString(R.string.no_messager_app), "Twitter");
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}

	public void onWhatsapp(View view) {
		shareToApp(whatsappPackage, shareText, "Whatsapp");
	}
}
