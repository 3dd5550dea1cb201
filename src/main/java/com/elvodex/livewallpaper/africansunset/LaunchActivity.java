/*
 * Acts as a launcher with no screen of its own: it sends the user straight to the system screen
 * for setting this wallpaper, then finishes when that screen returns a result. On API 16 and up it
 * opens the preview of LiveWallpaperService directly. Below that it opens the general live
 * wallpaper chooser and shows a long toast naming the service to pick. If the target screen can't
 * be started, okToFinish is cleared so a returning result doesn't close the activity, and an alert
 * dialog's Ok button closes it instead.
 */
package com.elvodex.livewallpaper.africansunset;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;

import com.elvodex.livewallpaper.nook.NookMain;
import com.elvodex.livewallpaper.tools.FlurryUtils;

public class LaunchActivity extends Activity
{
	private static final String MY_ACTION_CHANGE_LIVE_WALLPAPER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
	private static final String MY_EXTRA_LIVE_WALLPAPER_COMPONENT = "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT";
	/**
	 * Names the service class whose preview the system screen should open; both onCreate and
	 * getLwPickerOrPreviewIntent put it in the extra.
	 */
	private static final Class MAIN_LW_CLASS = LiveWallpaperService.class;

	private int REQUEST_CODE = 1; // should be greater than 0
	/**
	 * Cleared only when starting the wallpaper screen throws, so that onActivityResult leaves
	 * finishing to the error dialog.
	 */
	private boolean okToFinish = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);

		// Do NOT make the activity show anything. Immediately go to result.

		if (Prefs.isBnSku(this))
		{
			// When Prefs.isBnSku reports true, control goes to NookMain and this activity ends
			// without opening any wallpaper screen.
			startActivity(new Intent(this, NookMain.class));
			finish();
			return;
		}

		// Go directly to live wallpaper
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			try
			{
				ComponentName baseLiveWallpaperComponentName = new ComponentName(this, MAIN_LW_CLASS);
				Intent intent = new Intent();
				intent.setAction(MY_ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(MY_EXTRA_LIVE_WALLPAPER_COMPONENT, baseLiveWallpaperComponentName);
				// The activity stays open behind the wallpaper screen; it is closed in
				// onActivityResult.
				startActivityForResult(intent, REQUEST_CODE);
			}
			catch (Exception e)
			{
				okToFinish = false;
				printErrorAlert();
			}
		}
		else
		{
			String appName = getResources().getString(R.string.service_name);
			// The service name from resources is put into the HTML so the user knows which entry
			// to choose in the list.
			CharSequence instructions = Html.fromHtml("<br/><br/><big><big>You are now in the <b>Live Wallpaper Menu</b>.<br/><br/><br/>" +
			        "Choose <i>\"" + appName + "\"</i> to start the live wallpaper.</big></big>" +
			        "<br/><br/>");
			Toast toast = Toast.makeText(getApplicationContext(), instructions, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 5, 5);
			toast.show();

			try
			{
				// Open the system live wallpaper chooser
				Intent intent = new Intent();
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivityForResult(intent, REQUEST_CODE);
			}
			catch (Exception e)
			{
				okToFinish = false;
				// The toast is cancelled because there is no chooser left for it to describe.
				toast.cancel();
				printErrorAlert();
			}
		}
	}

	/**
	 * Builds, without starting it, the same intent that onCreate launches for the running API
	 * level.
	 */
	public static Intent getLwPickerOrPreviewIntent(Context context)
	{
		Intent intent = new Intent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			ComponentName baseLiveWallpaperComponentName = new ComponentName(context, MAIN_LW_CLASS);
			intent.setAction(MY_ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(MY_EXTRA_LIVE_WALLPAPER_COMPONENT, baseLiveWallpaperComponentName);
		}
		else
		{
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		}

		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored, and after a failed launch the dialog's Ok
		// button is left to finish the activity.
		if (requestCode == REQUEST_CODE && okToFinish)
		{
			finish();
		}
	}

	private void printErrorAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Problem Loading Live Wallpaper");
		builder.setMessage("Your device might not support live wallpapers. " +
		        "Check to see if your device supports live wallpapers by doing the following:" +
		        "\n\n" +
		        "Home > Menu > Wallpaper > Live Wallpapers" +
		        "\n");
		builder.setCancelable(true);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				finish();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryUtils.onStartSession(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryUtils.onEndSession(this);
	}

}
