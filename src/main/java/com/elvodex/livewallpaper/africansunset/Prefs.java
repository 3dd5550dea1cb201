/*
 * Provides the wallpaper's settings screen and the static getters the rest of the app uses to read
 * those settings from the default SharedPreferences. When isLite is true, the activity hands off
 * to SettingsActivity and every getter returns a fixed value instead of the stored one. In the
 * full version, clicks on preferences and changes to the bird settings are reported through
 * FlurryUtils. The change listener is registered in onCreate and removed in onDestroy, and the
 * FlurryUtils session opened in onStart is closed in onStop.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.elvodex.billing.InAppUtils;
import com.elvodex.livewallpaper.tools.FlurryUtils;

import java.util.HashMap;
import java.util.Map;

public class Prefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String PROJECT_LOGCAT_PREFIX = "AfrSun";
	/**
	 * With classTag "Prefs" this yields "AfrSun-Prefs", 12 characters, so no truncation happens.
	 */
	private static final String LOGTAG = createLogtag("Prefs");
	public static String createLogtag(String classTag) { return createLogtag(classTag, false); }
	/**
	 * Builds "AfrSun-" plus classTag, then cuts the result to 23 characters; since the prefix
	 * takes 7, any classTag longer than 16 characters loses its tail. The logConcat flag does not
	 * affect the result.
	 */
	public static String createLogtag(String classTag, boolean logConcat) {
		String logTag = String.format("%s-%s", PROJECT_LOGCAT_PREFIX, classTag);
		// Android log tags are limited to 23 characters
		if (logTag.length() > 23) {
			logTag = logTag.substring(0, 23);
		}
		return logTag;
	}
	public static final boolean MASTER_DEBUG = false;
	/**
	 * Both flags copy MASTER_DEBUG, so as constants they are false here and any code they guard is
	 * skipped.
	 */
	public static final boolean ENABLE_TESTING_FEATURES = MASTER_DEBUG;
	public static final boolean SHOW_DRAW_CALLS = MASTER_DEBUG;

	public static final String PRO_PACKAGE_NAME = "com.elvodex.livewallpaper.africansunset";
	public static final String LITE_PACKAGE_NAME = PRO_PACKAGE_NAME + ".lite";
	/**
	 * Taken from this class's Java package, which is "com.elvodex.livewallpaper.africansunset".
	 */
	public static final String PACKAGE_NAME = Prefs.class.getPackage().getName();
	/**
	 * Both flags test the fixed PRO_PACKAGE_NAME, not the running package, so IS_SS is false and
	 * IS_LW is true.
	 */
	public static final boolean IS_SS = PRO_PACKAGE_NAME.contains(".screensaver.");
	public static final boolean IS_LW = PRO_PACKAGE_NAME.contains(".livewallpaper.");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the user has the lite version of the app, then continue with the lite version of the Prefs activity
		if (isLite(this)) {
			// finish() only schedules the close, so the rest of onCreate still runs and builds
			// this screen before the activity goes away.
			startActivity(new Intent(this, SettingsActivity.class));
			finish();
		}

		setTitle(String.format(getString(R.string.settings_title), getString(R.string.app_name)));
		addPreferencesFromResource(R.xml.settings);
		// Paired with the unregister call in onDestroy, so this activity stops receiving change
		// callbacks once it is destroyed.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// The settings XML must contain a preference with this key, otherwise findPreference
		// returns null and the next line throws.
		Preference choosePreference = findPreference("choose_animals");
		choosePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Launch a list activity to choose the items to show
				Intent i = new Intent(getApplicationContext(), ItemSelectActivity.class);
				Prefs.this.startActivity(i);
				// Returning false leaves the click unconsumed, so onPreferenceTreeClick also
				// receives it and logs "choose_animals_pressed".
				return false;
			}
		});

		Preference getMorePreference = findPreference("get_more");
		getMorePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Open the page with more live wallpapers
				String url = getResources().getString(R.string.get_more_live_wallpapers_url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				Prefs.this.startActivity(i);
				return false;
			}
		});

		boolean isSeSku = Prefs.isSeSku(Prefs.this);
		// These SKUs don't offer the "get more" link
		if (isSeSku || Prefs.isBnSku(Prefs.this)) {
			// Relies on the root screen in the settings XML having the key "settings"; the
			// "get_more" entry is removed from it for the se and bn SKUs.
			PreferenceScreen prefScreen = (PreferenceScreen)findPreference("settings");
			prefScreen.removePreference(findPreference("get_more"));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtils.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Each toggle key maps to an event name plus the current value read through its getter,
		// for example "enable_rhino" logs "rhinos" with value "enabled" or "disabled". Toggle
		// clicks return true here. Any other key, including the two button keys after their own
		// events, falls through to the default handling in super.
		boolean overridePrefLoading = false;

		String prefKey = preference.getKey();
		boolean isEnabled = false;
		String eventTitles = null;
		if (prefKey.equals("enable_glare")) {
			eventTitles = "glare";
			isEnabled = getEnableGlare(CustomApplication.getContext());
		} else if (prefKey.equals("enable_baby_animals")) {
			eventTitles = "baby_animals";
			isEnabled = getEnableBabyAnimals(CustomApplication.getContext());
		} else if (prefKey.equals("enable_elephant")) {
			eventTitles = "elephants";
			isEnabled = getEnableElephants(CustomApplication.getContext());
		} else if (prefKey.equals("enable_giraffe")) {
			eventTitles = "giraffes";
			isEnabled = getEnableGiraffes(CustomApplication.getContext());
		} else if (prefKey.equals("enable_rhino")) {
			eventTitles = "rhinos";
			isEnabled = getEnableRhinos(CustomApplication.getContext());
		} else if (prefKey.equals("enable_wildebeest")) {
			eventTitles = "wildebeests";
			isEnabled = getEnableWildebeests(CustomApplication.getContext());
		} else if (prefKey.equals("choose_animals")) {
			FlurryUtils.logEvent("choose_animals_pressed");
		} else if (prefKey.equals("get_more")) {
			FlurryUtils.logEvent("get_more_live_wallpapers_pressed");
		}

		if (eventTitles != null) {
			Map<String,String> mappedInfo = new HashMap<String,String>();
			mappedInfo.put("value", isEnabled ? "enabled" : "disabled");
			FlurryUtils.logEvent(eventTitles, mappedInfo);
			overridePrefLoading = true;
		} else {
			overridePrefLoading = super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		return overridePrefLoading;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
		// Logs the readable entry name of the new setting rather than the stored number. Other
		// keys are ignored.
		if (key.equals("bird_amount")) {
			Map<String,String> mappedInfo = new HashMap<String,String>();
			mappedInfo.put("value", getBirdAmountName());
			FlurryUtils.logEvent(key, mappedInfo);
		} else if (key.equals("bird_speed")) {
			Map<String,String> mappedInfo = new HashMap<String,String>();
			mappedInfo.put("value", getBirdSpeedName());
			FlurryUtils.logEvent(key, mappedInfo);
		}
	}

	public static boolean isLitePackagename() {
		// Checks the fully qualified class name, so only a build whose package contains ".lite"
		// counts as the lite package.
		return (Prefs.class.getName().indexOf(".lite") >= 0);
	}

	public static final String SKU_MK = "mk";
	public static final String SKU_AZ = "az";
	public static final String SKU_VZ = "vz";
	public static final String SKU_SE = "se";
	public static final String SKU_BN = "bn";
	public static final String SKU_NS = "ns";

	public static String getSkuName(Context context) {
		// The SKU comes from the string resource sku_name and is compared against the SKU_
		// constants by the is...Sku checks below.
		return context.getString(R.string.sku_name);
	}
	public static boolean isMkSku(Context context) {
		return getSkuName(context).equals(SKU_MK);
	}
	public static boolean isAzSku(Context context) {
		return getSkuName(context).equals(SKU_AZ);
	}
	public static boolean isVzSku(Context context) {
		return getSkuName(context).equals(SKU_VZ);
	}
	public static boolean isSeSku(Context context) {
		return getSkuName(context).equals(SKU_SE);
	}
	public static boolean isBnSku(Context context) {
		return getSkuName(context).equals(SKU_BN);
	}
	public static boolean isLite(Context context) {
		// Lite mode needs both a lite package name and no verified in-app upgrade. The upgrade
		// check uses the application context, not the context passed in.
		return isLitePackagename() && !InAppUtils.verifiedAppUpgrade(CustomApplication.getContext());
	}

	/* Returns the entry name whose value in array_values equals valueToFindInMap, or "" if there is none */
	public static String getNameFromArrayValues(int array_entries, int array_values, String valueToFindInMap) {
		String[] entries = CustomApplication.getContext().getResources().getStringArray(array_entries);
		String[] values = CustomApplication.getContext().getResources().getStringArray(array_values);
		// Maps each value to its display entry, for example values {"5","10"} with entries
		// {"Few","Many"} make a lookup of "10" return "Many". The loop runs over entries.length,
		// so values must have at least as many items. If a value appears twice, the later entry
		// wins.
		HashMap<String,String> hashMappedEntries = new HashMap<String,String>();
		for (int i = 0; i < entries.length; i++) {
			hashMappedEntries.put(values[i], entries[i]);
		}
		String valueSearchedFor = hashMappedEntries.get(valueToFindInMap);
		if (valueSearchedFor == null) valueSearchedFor = "";
		return valueSearchedFor;
	}

	public static boolean getEnableBabyAnimals(Context context) {
		// Unlike the other animal getters, lite mode turns baby animals off instead of on.
		if (isLite(context)) return false;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_baby_animals", true);
	}

	public static int getBirdAmount(Context context) {
		// In lite mode this returns 10, the same as the stored default. The setting is kept as a
		// string, so a non-numeric stored value makes Integer.valueOf throw NumberFormatException.
		if (isLite(context)) return 10;
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("bird_amount", "10"));
	}

	public static String getBirdAmountName() {
		// Converts the parsed int back to a string before the lookup, so the key must match the
		// array value exactly as String.valueOf formats it.
		return getNameFromArrayValues(R.array.bird_amount_entries, R.array.bird_amount_values, String.valueOf(getBirdAmount(CustomApplication.getContext())));
	}

	public static int getBirdSpeed(Context context) {
		// In lite mode this returns 6, the same as the stored default. Parsing works as in
		// getBirdAmount.
		if (isLite(context)) return 6;
		return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("bird_speed", "6"));
	}

	public static String getBirdSpeedName() {
		return getNameFromArrayValues(R.array.bird_speed_entries, R.array.bird_speed_values, String.valueOf(getBirdSpeed(CustomApplication.getContext())));
	}

	public static boolean getEnableGlare(Context context) {
		if (isLite(context)) return true;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_glare", true);
	}

	public static boolean getEnableElephants(Context context) {
		if (isLite(context)) return true;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_elephant", true);
	}

	public static boolean getEnableGiraffes(Context context) {
		if (isLite(context)) return true;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_giraffe", true);
	}

	public static boolean getEnableRhinos(Context context) {
		if (isLite(context)) return true;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_rhino", true);
	}

	public static boolean getEnableWildebeests(Context context) {
		if (isLite(context)) return true;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_wildebeest", true);
	}

	/**
	 * Generic form of the animal getters for any boolean key. It defaults to true both in lite
	 * mode and when the key is missing.
	 */
	public static boolean getEnableAnimal(Context context, String prefKey) {
		if (isLite(context)) return true;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, true);
	}

}
