/*
 * Drives the ad timing of AdPrefs and MyAd against Robolectric's shadowed clock. Each test sets
 * stored last-shown times, advances the clock by exact amounts and checks the due flags just
 * before and just after each threshold.
 */
package com.elvodex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvodex.livewallpaper.africansunset.ResourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** When ads are due: first use, the banner's 45 seconds and 8 hours, the interstitial's hour. */
@RunWith(RobolectricTestRunner.class)
public class AdScheduleTest {

    static final long HOUR = 60 * 60 * 1000L;

    /** The clock that the app reads, a day after the device's start. */
    @Before
    public void aDayAfterStart() {
        // Every test begins with the clock moved 24 hours forward.
        advance(24 * HOUR);
    }

    static long now() {
        // A wall-clock reading that follows ShadowSystemClock, so advance moves it too.
        return ShadowSystem.currentTimeMillis();
    }

    static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    @Test
    public void firstBannerIsDue45SecondsAfterTheFirstRunThenEvery8Hours() {
        // For a session that starts now, the banner is not due at 44 s and is due at 46 s. After
        // show(), the next one is not due at 8 h minus 1 s and is due at 8 h plus 1 s.
        MyAd banner = new MyAd(AdPrefs.TYPE_LIVE_BANNER, now());
        advance(44 * 1000L);
        assertFalse(banner.shouldDisplay());
        advance(2 * 1000L);
        assertTrue(banner.shouldDisplay());

        banner.show();
        assertFalse(banner.shouldDisplay());
        advance(8 * HOUR - 1000L);
        assertFalse(banner.shouldDisplay());
        advance(2 * 1000L);
        assertTrue(banner.shouldDisplay());
    }

    @Test
    public void anOverdueBannerWaits45SecondsIntoANewSession() {
        AdPrefs.setLastAdShownMillis(AdPrefs.TYPE_LIVE_BANNER, now());
        advance(10 * HOUR);
        // The last banner was 10 hours ago, beyond the 8-hour gap, yet a session opened now still
        // waits 45 s. A session opened 60 s earlier is due at once.
        MyAd banner = new MyAd(AdPrefs.TYPE_LIVE_BANNER, now());
        assertFalse(banner.shouldDisplay());
        advance(46 * 1000L);
        assertTrue(banner.shouldDisplay());

        MyAd lateInSession = new MyAd(AdPrefs.TYPE_LIVE_BANNER, now() - 60 * 1000L);
        assertTrue(lateInSession.shouldDisplay());
    }

    @Test
    public void interstitialComesOnceAnHour() {
        assertTrue(AdPrefs.nextInterstitialDelayReached());
        AdPrefs.setLastAdShownMillis(AdPrefs.TYPE_LIVE_INTERSTITIAL, now());
        advance(HOUR);
        // Exactly one hour is not enough and one more millisecond is, so the gap must be strictly
        // exceeded.
        assertFalse(AdPrefs.nextInterstitialDelayReached());
        advance(1);
        assertTrue(AdPrefs.nextInterstitialDelayReached());
    }

    @Test
    public void managerStoresFirstUseAndTheFullBuildShowsNoAds() {
        assertTrue(AdPrefs.isLwFirstUse());
        ResourceManager rm = new ResourceManager(RuntimeEnvironment.getApplication());
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication(), rm);
        // Building the manager records first use at the current time.
        assertFalse(AdPrefs.isLwFirstUse());
        assertEquals(now(), AdPrefs.getLwFirstUseMillis());
        assertFalse(AdPrefs.shouldShowAds());

        advance(HOUR);
        manager.resetPosition(0, 0);
        manager.update(0);
        // Even after an hour and an update, no banner was stamped as shown.
        assertEquals("no banner was requested", AdPrefs.NOT_USED_BEFORE, AdPrefs.getLastAdShownMillis(AdPrefs.TYPE_LIVE_BANNER));
    }
}
