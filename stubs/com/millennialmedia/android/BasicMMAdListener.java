/*
 * Part of the Millennial Media stand-in (see MMAdView): a listener that ignores every callback, for
 * callers to override the ones they need.
 */
package com.millennialmedia.android;

public class BasicMMAdListener implements MMAdView.MMAdListener {
    public void MMAdReturned(MMAdView adview) {
    }

    public void MMAdFailed(MMAdView adview) {
    }

    public void MMAdClickedToOverlay(MMAdView adview) {
    }

    public void MMAdOverlayLaunched(MMAdView adview) {
    }

    public void MMAdRequestIsCaching(MMAdView adview) {
    }

    public void MMAdCachingCompleted(MMAdView adview, boolean success) {
    }
}
