/*
 * Stores ad timing in the app's default SharedPreferences and holds the fixed rules for ad
 * scheduling, banner size and whether ads run at all. Times are wall-clock milliseconds, with
 * NOT_USED_BEFORE returned when nothing was recorded, and writes commit synchronously.
 * getNextLiveBannerAdDisplayTime combines the stored last-shown time, the per-type frequency and
 * how long the engine has run to decide when the banner is next due.
 */
package com.elvodex.ads;

import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.elvodex.livewallpaper.africansunset.CustomApplication;
import com.elvodex.livewallpaper.africansunset.Prefs;

import java.util.Hashtable;

public class AdPrefs {
    private final static String LOGTAG = Prefs.createLogtag(AdPrefs.class.getSimpleName());

    public final static int TYPE_UPSELL = 1;
    public final static int TYPE_LIVE_BANNER = 2;
    public final static int TYPE_LIVE_INTERSTITIAL = 3;

    /**
     * Negative value the getters return when no time has been stored; callers test for it by
     * equality.
     */
    public final static long NOT_USED_BEFORE = -10000L;

    public static String getAdTypeString(int type) {
        // Any type without a case, such as an unknown int, is reported as "NA".
        String typeName = "NA";
        switch (type) {
            case TYPE_UPSELL:
                typeName = "TYPE_UPSELL";
                break;
            case TYPE_LIVE_BANNER:
                typeName = "TYPE_LIVE_BANNER";
                break;
            case TYPE_LIVE_INTERSTITIAL:
                typeName = "TYPE_LIVE_INTERSTITIAL";
                break;
        }
        return typeName;
    }

    public static long getLastAdShownMillis(int adType) {
        // One key per ad type, e.g. type 2 reads "last_ad_shown_millis_type_2".
        return PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext()).getLong(
                String.format("last_ad_shown_millis_type_%d", adType), NOT_USED_BEFORE);
    }

    public static void setLastAdShownMillis(int adType, long timeInMillis) {
        PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext()).edit().
                putLong(String.format("last_ad_shown_millis_type_%d", adType), timeInMillis).commit();
    }

    public static boolean nextInterstitialDelayReached() {
        long lastInterstitialTimeMillis = getLastAdShownMillis(AdPrefs.TYPE_LIVE_INTERSTITIAL);
        long currentTimeMillis = System.currentTimeMillis();
        // True after more than one hour; with no stored time the negative default makes the
        // difference huge, so it is also true.
        if (currentTimeMillis - lastInterstitialTimeMillis > 1 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static long getLwFirstUseMillis() {
        return PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext()).getLong(
                "lw_first_use_millis", NOT_USED_BEFORE);
    }

    public static void setLwFirstUseMillis(long timeInMillis) {
        PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext()).edit().
                putLong("lw_first_use_millis", timeInMillis).commit();
    }

    /**
     * True only until AdManager stores the first-use time.
     */
    public static boolean isLwFirstUse() {
        return getLwFirstUseMillis() == NOT_USED_BEFORE;
    }

    public static long getAdFrequencyMillis(int adType) {
        // Types other than upsell and live banner, including the interstitial, get -1.
        long frequencyMillis = -1L;
        switch (adType) {
            case TYPE_UPSELL:
                // A whole week.
                if (getLastAdShownMillis(AdPrefs.TYPE_UPSELL) - getLwFirstUseMillis() <= 7 * 24 * 60 * 60 * 1000L) {
                    // Upsell runs every 4 hours while its last showing falls within 7 days of
                    // first use, then every 24 hours; if it was never shown, the negative default
                    // makes the difference negative and the 4-hour rate applies.
                    frequencyMillis = 4 * 60 * 60 * 1000L; // Every 4 hours.
                } else {
                    frequencyMillis = 24 * 60 * 60 * 1000L; // Every 24 hours.
                }
                break;
            case TYPE_LIVE_BANNER:
                frequencyMillis = 8 * 60 * 60 * 1000L; // Every 8 hours.
                break;
        }
        return frequencyMillis;
    }

    public static long getNextLiveBannerAdDisplayTime(long lwsStartTime) {
        long millisSinceStart = System.currentTimeMillis() - lwsStartTime;
        long lastLiveBannerDisplayTime = getLastAdShownMillis(TYPE_LIVE_BANNER);
        // Default case is the last showing plus 8 hours; a banner shown 10 hours ago gives a time
        // 2 hours in the past, so shouldDisplay() is true at once.
        long nextDisplayTime = getLastAdShownMillis(TYPE_LIVE_BANNER) + getAdFrequencyMillis(AdPrefs.TYPE_LIVE_BANNER);

        // If it's the first time the livewallpaper has run.
        if (lastLiveBannerDisplayTime == AdPrefs.NOT_USED_BEFORE) {
            // Never shown: the first banner comes 45 seconds from now.
            nextDisplayTime = System.currentTimeMillis() + 45 * 1000L; //45 seconds.
        }
        // If the real next display time (the last time shown plus the ad frequency) has passed, then show the banner ad anyway.
        else if (millisSinceStart <= 30 * 1000 && System.currentTimeMillis() > nextDisplayTime) {
            // Within 30 seconds of start with an overdue banner, the showing is pushed to 45
            // seconds from now; e.g. last shown 10 hours ago and started 5 seconds ago gives now
            // plus 45 seconds. After those 30 seconds an overdue time is returned unchanged.
            nextDisplayTime = System.currentTimeMillis() + 45 * 1000L; //45 seconds.
        }
        return nextDisplayTime;
    }

    public static boolean useBannerAdTablet() {
        DisplayMetrics displayMetrics = CustomApplication.getContext().
                getResources().getDisplayMetrics();

        // Both dimensions must be at least 728 pixels, so a 480 by 800 screen returns false.
        if (displayMetrics.heightPixels >= 728 && displayMetrics.widthPixels >= 728)
            return true;

        return false;
    }

    public static Hashtable<String, String> setBannerAdSize(
            Hashtable<String, String> metaData) {
        // Mutates and returns the same table; values are strings because the table is handed over
        // as ad metadata.
        metaData.put("width", "320");
        metaData.put("height", "53");

        return metaData;
    }

    public static void getBannerAdSize(int[] size) {
        // The caller must pass an array of length two or more; index 0 gets the width and index 1
        // the height, both before scaling.
        size[0] = 320;
        size[1] = 53;
    }

    public static boolean shouldShowAds() {
        // If LITE version.
        if (Prefs.isLite(CustomApplication.getContext())) {
            return true;
        } else {
            return false;
        }
    }
}
