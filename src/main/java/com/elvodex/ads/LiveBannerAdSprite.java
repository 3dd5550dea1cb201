/*
 * Presents the banner held by MyBannerAd as a sprite whose visibility and slide follow a one-shot
 * FadeHelper. A display start for the live banner type requests a fresh ad and waits. When the ad
 * view returns an ad the fade begins, and on failure the wait ends. update() feeds the fade alpha
 * to MyBannerAd as its slide factor, and draw and touch act only while isShowing() holds.
 */
package com.elvodex.ads;

import android.content.Context;
import android.graphics.Canvas;

import com.elvodex.livewallpaper.africansunset.ResourceManager;
import com.elvodex.livewallpaper.tools.FadeHelper;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Random;

public class LiveBannerAdSprite extends Sprite implements IAdListener, MMAdView.MMAdListener {
    public static final int FADE_DURATION = 1000;
    public static final int FULLY_VISIBLE_DURATION = 5000;   // 5 seconds.

    /**
     * True from a display-start request until the ad view reports a return or a failure.
     */
    private boolean waitingForAdRequestFinishState;
    private boolean isPreview;

    private FadeHelper mFadeHelper = new FadeHelper();
    private MyBannerAd myBannerAd;


    public LiveBannerAdSprite(Context context, ResourceManager rm, Random gen) {
        super(context, rm, gen);

        this.waitingForAdRequestFinishState = false;
        this.isPreview = true;

        mFadeHelper.setCycleForever(false);
        mFadeHelper.setFadeDuration(FADE_DURATION);
        mFadeHelper.setFullyVisibleDuration(FULLY_VISIBLE_DURATION);

        myBannerAd = new MyBannerAd(rm);
        // MyBannerAd updates its own state before forwarding callbacks, so isShowing() inside them
        // here sees the new loaded or failed state.
        myBannerAd.addAdListener(this);
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        if (this.visible && isShowing()) {
            myBannerAd.draw(c);
        }
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
        myBannerAd.setIsPreview(this.isPreview);
    }

    @Override
    public void update(float xOffset) {
        if (!this.visible) return;

        super.update(0.0f);
        mFadeHelper.update();
        // The fade alpha doubles as the slide factor, so the banner rises as it fades in and sinks
        // as it fades out.
        myBannerAd.update(mFadeHelper.getAlpha());
    }

    public boolean handleTouch(int x, int y) {
        if (this.visible && isShowing()) {
            return myBannerAd.handleTouch(x, y);
        }

        return false;
    }

    @Override
    public void resetPosition(float baseLeft, float baseTop) {
        myBannerAd.resetPosition(baseLeft, baseTop);
    }

    public boolean isShowing() {
        // Needs an ad loaded by a request after the one made when MyBannerAd was built, plus
        // either a pending request or a visible fade.
        return (waitingForAdRequestFinishState || mFadeHelper.isVisible()) && myBannerAd.adIsLoaded();
    }

    @Override
    public void onPreferenceChanged(String key) {
        if (AdPrefs.shouldShowAds()) {
            this.visible = true;
        } else {
            this.visible = false;
        }
    }

    @Override
    public void onDisplayStart(int type) {
        switch (type) {
            case AdPrefs.TYPE_LIVE_BANNER:
                waitingForAdRequestFinishState = true;
                myBannerAd.requestNewAd();
                break;
        }
    }

    @Override
    public void MMAdCachingCompleted(MMAdView adView, boolean success) {
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView adView) {
    }

    @Override
    public void MMAdFailed(MMAdView adView) {
        // MyBannerAd has already marked itself failed, so isShowing() turns false.
        waitingForAdRequestFinishState = false;
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView adView) {
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView adView) {
    }

    @Override
    public void MMAdReturned(MMAdView adView) {
        // The fade starts before the wait flag clears, so isShowing() does not drop in between.
        mFadeHelper.startFadeIn();
        waitingForAdRequestFinishState = false;

        if (isShowing()) {
            // Logged only when the ad counts as loaded, so the return of the initial request,
            // which stays idle, logs nothing.
            FlurryUtils.logEvent("homescreen_banner_ad_shown");
        }
    }
}
