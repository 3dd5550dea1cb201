/*
 * Tracks when one ad is next due. The constructor and each show() take the next display time from
 * the live banner schedule in AdPrefs, using the engine start time. show() first stores the
 * current time as the last showing, so the new time lies in the future.
 */
package com.elvodex.ads;

import com.elvodex.livewallpaper.africansunset.Prefs;

public class MyAd {
    private final static String LOGTAG = Prefs.createLogtag(MyAd.class.getSimpleName());

    private final static long INITIAL_UPGRADE_FEED_DISPLAY_DELAY = 15 * 1000L;
    private final static long INITIAL_LIVE_BANNER_FEED_DISPLAY_DELAY = 45 * 1000L;

    private long lwsStartTime;
    private int type;
    private long initialFeedDelay;
    private long displayFrequencyMillis;
    private long nextDisplayTime = AdPrefs.NOT_USED_BEFORE;
    private boolean shownAtLeastOnce = false;

    public MyAd(int type, long lwsStartTime) {
        this.lwsStartTime = lwsStartTime;
        setType(type);
        setNextDisplayTime();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        this.displayFrequencyMillis = AdPrefs.getAdFrequencyMillis(this.type);
        this.initialFeedDelay = type == AdPrefs.TYPE_UPSELL ?
                INITIAL_UPGRADE_FEED_DISPLAY_DELAY : INITIAL_LIVE_BANNER_FEED_DISPLAY_DELAY;
    }

    public void onPreferenceChanged(String key) {
    }

    private void setNextDisplayTime() {
        nextDisplayTime = AdPrefs.getNextLiveBannerAdDisplayTime(lwsStartTime);
        log();
    }

    public boolean shouldDisplay() {
        // The unset value never counts as due, even though it is below the current time.
        if (nextDisplayTime != AdPrefs.NOT_USED_BEFORE && System.currentTimeMillis() > nextDisplayTime) {
            return true;
        } else {
            return false;
        }
    }

    public void show() {
        shownAtLeastOnce = true;
        // Stored before recalculating because, for the live banner type, the schedule reads this
        // value back from preferences.
        AdPrefs.setLastAdShownMillis(type, System.currentTimeMillis());
        // Re-calculate the next display time for this ad.
        setNextDisplayTime();
    }

    public void log() {
    }
}
