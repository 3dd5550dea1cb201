/*
 * Both getters ask the package manager through the application context, and return "" or 0 for a
 * package that is not installed.
 */
package com.elvodex.livewallpaper.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvodex.livewallpaper.africansunset.CustomApplication;

/**
 * The version name and code that a package's manifest gives.
 */
public class Utils {

	public static String getAppVersionName(String packageName) {
		PackageInfo info = getPackageInfo(packageName);
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(String packageName) {
		PackageInfo info = getPackageInfo(packageName);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(String packageName) {
		try {
			// Flags 0 request no extra package data; the version name and code are among the basic
			// fields.
			return CustomApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
