/*
 * Lays out the screen without a title bar and wires three buttons: one starts the intent that
 * LaunchActivity builds, one opens the Prefs activity, and one finishes. Each visible period of
 * the screen is reported as an analytics session.
 */
package com.elvodex.livewallpaper.nook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.elvodex.livewallpaper.africansunset.LaunchActivity;
import com.elvodex.livewallpaper.africansunset.Prefs;
import com.elvodex.livewallpaper.africansunset.R;
import com.elvodex.livewallpaper.tools.FlurryUtils;

/**
 * The launcher screen of the "bn" SKU: describes the wallpaper and how to set it, and opens the
 * wallpaper menu or this wallpaper's settings.
 */
public class NookMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nook_main);

		findViewById(R.id.nook_main_open_wallpaper_menu_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LaunchActivity.getLwPickerOrPreviewIntent(NookMain.this));
			}
		});

		findViewById(R.id.nook_main_open_this_lw_settings_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NookMain.this, Prefs.class));
			}
		});

		findViewById(R.id.nook_main_close_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each session spans one visible period.
		FlurryUtils.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.onEndSession(this);
	}
}
