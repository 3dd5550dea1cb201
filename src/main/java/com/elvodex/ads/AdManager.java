/*
 * Schedules and drives the home-screen live banner ad for the wallpaper engine. The constructor
 * records first use and the start time. It builds a MyAd that tracks when the banner is due and a
 * LiveBannerAdSprite that loads and animates it, and registers the sprite as a display-start
 * listener. Each update() checks that ads are enabled, the banner is not showing and the schedule
 * is due. If so, it records the showing and posts onDisplayStart to the listeners, which makes the
 * sprite request a fresh ad. Drawing, positioning and touches pass straight to the sprite.
 */
package com.elvodex.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import com.elvodex.livewallpaper.africansunset.CustomApplication;
import com.elvodex.livewallpaper.africansunset.Prefs;
import com.elvodex.livewallpaper.africansunset.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class AdManager implements IAdListener {
    public final static String LOGTAG = Prefs.createLogtag(AdManager.class.getSimpleName());

    private Context context;
    private ResourceManager rm;
    private LiveBannerAdSprite mLiveBannerAdSprite;
    private MyAd liveBannerAd;
    private long lwsStartTime;
    private boolean isPreview;
    private boolean shouldShowAds;
    private List<IAdListener> mAdListeners = null;
    /**
     * Created on the constructing thread, so posted display-start callbacks run on that thread's
     * Looper after the current update() has returned.
     */
    private Handler handler = new Handler();

    public AdManager(Context context, ResourceManager rm) {
        this.context = context;
        this.rm = rm;

        // Starts as preview until setIsPreview says otherwise; the sprite keeps its own matching
        // flag.
        this.isPreview = true;
        handleFirstUse();
        // Start time of this engine; the schedule uses it to tell whether the wallpaper started
        // within the last 30 seconds.
        lwsStartTime = System.currentTimeMillis();

        shouldShowAds = false;

        mAdListeners = new ArrayList<IAdListener>();

        liveBannerAd = new MyAd(AdPrefs.TYPE_LIVE_BANNER, lwsStartTime);
        mLiveBannerAdSprite = new LiveBannerAdSprite(context, rm, CustomApplication.getGenerator());
        addFeedDisplayStartListener(mLiveBannerAdSprite);

        // Must come after liveBannerAd and the sprite are built, since it forwards to both of
        // them.
        onPreferenceChanged(null);
    }

    public void addFeedDisplayStartListener(IAdListener adListener) {
        if (adListener != null) {
            mAdListeners.add(adListener);
        }
    }

    public void removeFeedDisplayStartListener(IAdListener adListener) {
        if (adListener != null) {
            mAdListeners.remove(adListener);
        }
    }

    private void callOnDisplayStart(int type) {
        // The runnable reads the shared listener list when it runs, not when posted, so listeners
        // removed before then, or cleared by release(), are not called.
        handler.post(new OnDisplayStartRunnable(mAdListeners, type));
    }

    private static class OnDisplayStartRunnable implements Runnable {
        private final int type;
        private final List<IAdListener> adListeners;

        OnDisplayStartRunnable(List<IAdListener> adListeners, int type) {
            this.adListeners = adListeners;
            this.type = type;
        }

        public void run() {
            for (IAdListener adListener : adListeners) {
                adListener.onDisplayStart(type);
            }
        }
    }

    private void handleFirstUse() {
        // The first time the Live Wallpaper has been used. Store its used time.
        if (AdPrefs.isLwFirstUse()) {
            AdPrefs.setLwFirstUseMillis(System.currentTimeMillis());
        }
    }

    public void onPreferenceChanged(String key) {
        shouldShowAds = AdPrefs.shouldShowAds();

        liveBannerAd.onPreferenceChanged(key);
        mLiveBannerAdSprite.onPreferenceChanged(key);
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
        // The flag reaches MyBannerAd through the sprite, where it changes how far the banner
        // slides up.
        mLiveBannerAdSprite.setIsPreview(this.isPreview);
    }

    public void onSurfaceCreated() {
        if (isPreview) {
            new MyInterstitialAd();
        }
    }

    public void update(float xOffset) {
        // Skipped while the sprite reports it is showing, so a banner in view is not replaced by a
        // new request.
        if (shouldShowAds && !mLiveBannerAdSprite.isShowing()) {
            if (liveBannerAd.shouldDisplay()) {
                // show() stores the current time and recalculates the next display time, which
                // then lies in the future, so shouldDisplay() is false on the following frames.
                liveBannerAd.show();
                callOnDisplayStart(liveBannerAd.getType());
            }
        }

        // Runs every frame even when nothing new is due, so an ongoing fade keeps animating.
        mLiveBannerAdSprite.update(xOffset);
    }

    public void draw(Canvas c, float xOffset) {
        mLiveBannerAdSprite.draw(c, xOffset);
    }

    public void resetPosition(float baseLeft, float baseTop) {
        mLiveBannerAdSprite.resetPosition(baseLeft, baseTop);
    }

    public boolean handleTouch(MotionEvent event) {
        return handleTouch((int) event.getX(), (int) event.getY());
    }

    public boolean handleTouch(int x, int y) {
        // The result of handleTap is ignored; only the sprite decides whether the touch was
        // consumed.
        handleTap(x, y);
        return mLiveBannerAdSprite.handleTouch(x, y);
    }

    public boolean handleTap(int x, int y) {
        return false;
    }

    public void release() {
        // Display-start runnables still queued on the handler will run after this but find the
        // list empty.
        mAdListeners.clear();
    }

    @Override
    public void onDisplayStart(int type) {
    }
}
