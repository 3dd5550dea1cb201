/*
 * Requests a full-screen interstitial ad as soon as an instance is created, but only when ads are
 * enabled and the delay since the previous interstitial has passed. The ad view fetches in the
 * background and is shown from its caching callback, which also logs an analytics event and stores
 * the show time for the live interstitial slot.
 */
package com.elvodex.ads;

import com.elvodex.livewallpaper.africansunset.CustomApplication;
import com.elvodex.livewallpaper.africansunset.Prefs;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.millennialmedia.android.BasicMMAdListener;
import com.millennialmedia.android.MMAdView;

public class MyInterstitialAd {
    private static final String LOGTAG = Prefs.createLogtag("MyInterstitialAd");

    public MyInterstitialAd() {
        // Both checks must pass; otherwise the instance does nothing and no ad view is created.
        if (AdPrefs.shouldShowAds() && AdPrefs.nextInterstitialDelayReached()) {
            loadAndShow();
        }
    }

    private void loadAndShow() {
        MMAdView interAdView = new MMAdView(CustomApplication.getContext(),
                MyMillenialMediaManager.INTERSTITIAL_APID, "MMFullScreenAdTransition",
                true, null);
        interAdView.setId(1897808289);
        interAdView.fetch();
        interAdView.setListener(new BasicMMAdListener() {

            @Override
            public void MMAdCachingCompleted(MMAdView adview, boolean success) {
                // A failed cache leaves the stored timestamp untouched and displays nothing.
                if (success) {
                    FlurryUtils.logEvent("live_wallpaper_preview_interstitial_ad_shown");
                    // The interstitial's slot gets the show time before display, so the timestamp is
                    // written only for ads that actually cached.
                    AdPrefs.setLastAdShownMillis(AdPrefs.TYPE_LIVE_INTERSTITIAL, System.currentTimeMillis());
                    adview.display();
                }
            }
        });
    }

}
