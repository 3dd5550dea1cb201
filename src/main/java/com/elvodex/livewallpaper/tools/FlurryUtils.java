/*
 * Wraps the Flurry analytics agent in static calls that each do nothing unless isEnabled passes.
 * onStartSession sets an installation id, a version string and logging options on the agent before
 * it opens the session, and onEndSession closes that session. Both logEvent overloads end in
 * addBaseEventMapEntries, so every logged event carries the SKU name and a pro flag read from
 * Prefs.
 */
package com.elvodex.livewallpaper.tools;

import android.content.Context;
import android.util.Log;

import com.elvodex.livewallpaper.africansunset.CustomApplication;
import com.elvodex.livewallpaper.africansunset.Prefs;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

	public static final String BEME_SKU = "sku";
	public static final String BEME_UPGRADE_PRO = "upgrade_pro";

	private static final String LIVE_API_KEY = "YOUR_FLURRY_API_KEY";
	private static final String TEST_API_KEY = "YOUR_FLURRY_TEST_API_KEY";

	private static final String API_KEY = LIVE_API_KEY;

	private static final String LOGTAG = Prefs.createLogtag(FlurryUtils.class.getSimpleName());

	public static void onStartSession(Context context) {
		if (FlurryUtils.isEnabled()) {
			FlurryAgent.setUseHttps(true);

			FlurryAgent.setUserId(Installation.id());
			// The version string puts the version name first and the version code in parentheses,
			// for example "1.2 (12)".
			FlurryAgent.setVersionName(String.format("%s (%s)", Utils.getAppVersionName(Prefs.PACKAGE_NAME),
					Utils.getAppVersionCode(Prefs.PACKAGE_NAME)));		
				FlurryAgent.setLogEvents(true);
				FlurryAgent.setLogEnabled(false);
				FlurryAgent.setLogLevel(Log.VERBOSE);

			FlurryAgent.onStartSession(context, API_KEY);
		}
	}

	public static void onEndSession(Context context) {
		if (FlurryUtils.isEnabled()) {
			FlurryAgent.onEndSession(context);
		}
	}

	public static void logEvent(String eventName) {
		if (FlurryUtils.isEnabled()) {
			// Passes a new mutable map so the base entries can be added to it.
			FlurryUtils.logEvent(eventName, new HashMap<String, String>());
		}
	}

	public static void logEvent(String eventName, Map<String, String> params) {
		if (FlurryUtils.isEnabled()) {
			// Writes into the caller's map and replaces any entries already stored under the sku
			// or upgrade_pro keys; a null map would throw here.
			FlurryUtils.addBaseEventMapEntries(params);
			FlurryAgent.logEvent(eventName, params);
		}
	}

	public static void onPageView() {
		if (FlurryUtils.isEnabled()) {
			FlurryAgent.onPageView();
		}
	}

	/**
	 * Checks whether a Flurry API key is set.
	 */
	private static boolean isEnabled() {
		return API_KEY != null;
	}

	/**
	 * Adds common Beme data to event params.
	 */
	public static void addBaseEventMapEntries(Map<String, String> params) {
		params.put(FlurryUtils.BEME_SKU, Prefs.getSkuName(CustomApplication.getContext()));
		// upgrade_pro is YES when Prefs.isLite is false and NO otherwise.
		params.put(FlurryUtils.BEME_UPGRADE_PRO, FlurryUtils.boolToString(!Prefs.isLite(CustomApplication.getContext())));
	}

	/**
	 * Converts a bool to "YES" or "NO".
	 */
	public static String boolToString(boolean value) {
		return value ? "YES" : "NO";
	}
}
