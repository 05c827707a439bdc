package com.evrabex.photo.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.evrabex.photo.main.MainActivity;

import app.config.ConfigLoader;

import crown.heart.photo.editor.R;

import font.FontManager;

import base.BaseActivity;

public class SplashActivity extends BaseActivity {
	/**
	 * The delay is in milliseconds, so the splash shows for 2 seconds.
	 */
	public final int splashDelay = 2000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ConfigLoader.start(this);

		TextView txtLogo = findViewById(R.id.txt_splash_logo);
		txtLogo.setTypeface(FontManager.getInstance().typeface);

		TextView copyRight = findViewById(R.id.txt_splash_copy_right);
		copyRight.setText(getString(R.string.copy_right) + " " + getString(R.string.store_app_name));
		copyRight.setTypeface(FontManager.getInstance().typeface);

		// The main looper runs goToMain on the UI thread, once after the delay. The post is removed
		// when the splash stops (Back or Home within the delay) and made again when it comes back.
		handler.postDelayed(() -> goToMain(), splashDelay);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		handler.postDelayed(() -> goToMain(), splashDelay);
	}

	@Override
	public void onStop() {
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	private void goToMain() {
		// Finishing first keeps the splash off the back stack, so Back from MainActivity does not
		// return here.
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}
}
