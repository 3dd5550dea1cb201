/*
 * Wraps an MMAdView banner, places it at the bottom of the wallpaper canvas and draws it there by
 * hand. The view is built only while ads are enabled. The constructor's first request is kept
 * idle; each later requestNewAd() resets the state to idle and the next return marks it loaded,
 * which adIsLoaded() reports. Each ad view callback updates this object's state first and then
 * forwards the event to the registered listeners in order. resetPosition() fixes the size and the
 * resting place below the screen, update() sets how far the ad has slid up, and draw() paints a
 * dark strip behind it.
 */
package com.elvodex.ads;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.elvodex.livewallpaper.africansunset.CustomApplication;
import com.elvodex.livewallpaper.africansunset.Prefs;
import com.elvodex.livewallpaper.africansunset.ResourceManager;
import com.millennialmedia.android.MMAdView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyBannerAd implements MMAdView.MMAdListener {
    private final static String LOGTAG = Prefs.createLogtag(MyBannerAd.class.getSimpleName());

    /**
     * Padding above and below the ad inside the dark strip, before scaling.
     */
    private static final int AD_BORDER_TOP_BOTTOM_PADDING = 5;

    private Paint adBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF adBorderBounds = new RectF();
    private RectF bounds = new RectF();
    private float maxSlide;
    /**
     * Filled by AdPrefs.getBannerAdSize: index 0 is width, index 1 height.
     */
    private int[] size = new int[2];
    private int width, height;
    private float scaledAdBorderTopBottomPadding;
    /**
     * Resting top just below the screen's bottom edge; the negative top is added to it.
     */
    private int baseTop;
    private float left, top;

    private ResourceManager rm;
    private MMAdView myAdView;
    private boolean isPreview;

    private List<MMAdView.MMAdListener> mAdListeners = null;

    // Possible states.
    private static final int STATE_FAILED = -1;
    private static final int STATE_IDLE = 0;
    /**
     * Only this state makes adIsLoaded() true; a return that is not the constructor's first
     * request sets it.
     */
    private static final int STATE_LOADED = 1;

    // Current state variable.
    private int state;

    // So the ad requested in the constructor is not marked as loaded.
    private boolean firstTimeLoaded;

    public MyBannerAd(ResourceManager rm) {
        mAdListeners = new ArrayList<MMAdView.MMAdListener>();

        this.rm = rm;
        this.isPreview = true;
        state = STATE_IDLE;

        if (AdPrefs.shouldShowAds()) {
            init();
            // Set before the request so that the first return is kept idle.
            firstTimeLoaded = true;
            requestNewAd();
        }
    }

    private void init() {
        // Translucent black in ARGB form, filling the strip behind the ad.
        adBorderPaint.setColor(Color.parseColor("#AA000000"));
        adBorderPaint.setStyle(Paint.Style.FILL);

        Hashtable<String, String> metadataMap = new Hashtable<String, String>();
        AdPrefs.setBannerAdSize(metadataMap);

        myAdView = new MMAdView(CustomApplication.getContext(), "YOUR_MM_APID",
                "MMBannerAdBottom", -1, metadataMap);
        myAdView.setListener(this);
        myAdView.setIgnoresDensityScaling(false);
        myAdView.setId(1897808289);
    }

    public void requestNewAd() {
        if (AdPrefs.shouldShowAds()) {
            // Covers ads becoming enabled after construction, when init() was skipped.
            if (myAdView == null) {
                init();
            }
            myAdView.callForAd();
            // Reset after the call, so an earlier loaded or failed state does not carry over while
            // the request is pending.
            state = STATE_IDLE;
        }
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void resetPosition(float baseLeft, float baseTop) {
        AdPrefs.getBannerAdSize(size);

        // The banner spans the shorter screen side, e.g. a 1280 by 720 screen gives 720.
        width = Math.min(ResourceManager.screenWidth, ResourceManager.screenHeight);
        height = (int) (size[1] * ResourceManager.scale);
        scaledAdBorderTopBottomPadding = AD_BORDER_TOP_BOTTOM_PADDING * ResourceManager.scale;

        if (ResourceManager.isPortrait()) {
            left = 0.0f;
        } else {
            // In landscape the banner is centred on minDimension; screen width 1280 and
            // minDimension 720 give left 280.
            left = ResourceManager.screenWidth / 2.0f - ResourceManager.minDimension / 2.0f;
        }

        // One padding lower than the screen height, so the strip's top edge sits exactly at the
        // bottom of the screen before sliding.
        this.baseTop = (int) (ResourceManager.screenHeight + scaledAdBorderTopBottomPadding);

        // Previews and portrait screens leave extra room below the ad.
        if (isPreview || ResourceManager.isPortrait()) {
            // With scale 2 in portrait, height 106 and padding 10 give maxSlide -(106 + 200 + 20)
            // = -326; at full slide the strip spans from 326 to 200 pixels above the bottom edge.
            maxSlide = -(height + (100.0f * ResourceManager.scale) + scaledAdBorderTopBottomPadding * 2);
        } else {
            // Here the strip rises by exactly its own height, so at full slide its bottom meets
            // the screen's bottom edge.
            maxSlide = -(height + scaledAdBorderTopBottomPadding * 2);
        }
    }

    public void update(float factor) {
        // Factor 0 keeps the ad hidden below the screen; factor 1 applies the full maxSlide.
        top = maxSlide * factor;
    }

    public void draw(Canvas canvas) {
        bounds.set(left, top + baseTop, left + width, top + baseTop + height);
        // The strip spans the full screen width even when a narrower ad is centred.
        adBorderBounds.set(0, bounds.top - scaledAdBorderTopBottomPadding, ResourceManager.screenWidth,
                bounds.bottom + scaledAdBorderTopBottomPadding);
        canvas.drawRect(adBorderBounds, adBorderPaint);
        canvas.save();
        // The view draws at its own origin, so the canvas is moved to the ad's place and restored
        // afterwards.
        canvas.translate(left, top + baseTop);
        myAdView.draw(canvas);
        canvas.restore();
    }

    public boolean handleTouch(int x, int y) {
        boolean handled = false;
        // Tests against the strip from the last draw(), so a tap anywhere across it, including
        // beside a centred ad, clicks the ad.
        if (adBorderBounds.contains(x, y)) {
            myAdView.performClick();
            handled = true;
        }
        return handled;
    }

    public boolean adIsLoaded() {
        return state == STATE_LOADED;
    }

    @Override
    public void MMAdCachingCompleted(MMAdView adView, boolean success) {
        callMMAdCachingCompleted(adView, success);
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView adView) {
        callMMAdClickedToOverlay(adView);
    }

    @Override
    public void MMAdFailed(MMAdView adView) {
        // The failed state lasts until the next requestNewAd().
        state = STATE_FAILED;
        callMMAdFailed(adView);
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView adView) {
        callMMAdOverlayLaunched(adView);
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView adView) {
        callMMAdRequestIsCaching(adView);
    }

    @Override
    public void MMAdReturned(MMAdView adView) {
        if (firstTimeLoaded) {
            // If this is the first time the request returns, the request was initiated in the constructor and state should not be loaded.
            firstTimeLoaded = false;
            state = STATE_IDLE;
        } else {
            // Any later return after requestNewAd() marks the ad ready to show.
            state = STATE_LOADED;
        }

        // Recompute the size before laying out the ad view.
        resetPosition(0.0f, 0.0f);

        // The returned view replaces the stored one, so later draws and clicks use it.
        myAdView = adView;

        // Measured and laid out by hand at exactly width by height, so myAdView.draw() has a size
        // to render at.
        ViewGroup.LayoutParams parentParams = myAdView.getLayoutParams();
        parentParams.width = width;
        parentParams.height = height;
        myAdView.setLayoutParams(parentParams);

        int parentWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int parentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        myAdView.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
        myAdView.layout(0, 0, width, height);

        for (int i = 0; i < myAdView.getChildCount(); i++) {
            View childView = myAdView.getChildAt(i);

            ViewGroup.LayoutParams childParams = childView.getLayoutParams();
            // Each child is forced to the parent's laid-out size and placed over the whole area.
            childParams.width = myAdView.getWidth();
            childParams.height = myAdView.getHeight();
            childView.setLayoutParams(childParams);

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(myAdView.getWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(myAdView.getHeight(), View.MeasureSpec.EXACTLY);
            childView.measure(widthMeasureSpec, heightMeasureSpec);
            childView.layout(0, 0, width, height);
        }

        // Restore the adView position.
        resetPosition(0.0f, 0.0f);
        // Forwarded last, after state and layout are set, so listeners see an ad ready to draw.
        callMMAdReturned(adView);
    }

    public String getLayoutParamsString(int layoutParamsInt) {
        String s = "";

        switch (layoutParamsInt) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                s = "WRAP_CONTENT";
                break;
            case ViewGroup.LayoutParams.FILL_PARENT:
                s = "FILL_PARENT (MATCH_PARENT)";
                break;
            default:
                // Other values are pixel sizes, e.g. 320 gives "320px".
                s = String.valueOf(layoutParamsInt) + "px";
        }

        return s;
    }

    public void addAdListener(MMAdView.MMAdListener adListener) {
        if (adListener != null) {
            // Null is ignored; a listener added twice receives each event twice.
            mAdListeners.add(adListener);
        }
    }

    public void removeAdListener(MMAdView.MMAdListener adListener) {
        if (adListener != null) {
            mAdListeners.remove(adListener);
        }
    }

    private void callMMAdCachingCompleted(MMAdView adView, boolean success) {
        for (MMAdView.MMAdListener adListener : mAdListeners) {
            adListener.MMAdCachingCompleted(adView, success);
        }
    }

    private void callMMAdClickedToOverlay(MMAdView adView) {
        for (MMAdView.MMAdListener adListener : mAdListeners) {
            adListener.MMAdClickedToOverlay(adView);
        }
    }

    private void callMMAdFailed(MMAdView adView) {
        for (MMAdView.MMAdListener adListener : mAdListeners) {
            adListener.MMAdFailed(adView);
        }
    }

    private void callMMAdOverlayLaunched(MMAdView adView) {
        for (MMAdView.MMAdListener adListener : mAdListeners) {
            adListener.MMAdOverlayLaunched(adView);
        }
    }

    private void callMMAdRequestIsCaching(MMAdView adView) {
        for (MMAdView.MMAdListener adListener : mAdListeners) {
            adListener.MMAdRequestIsCaching(adView);
        }
    }

    private void callMMAdReturned(MMAdView adView) {
        for (MMAdView.MMAdListener adListener : mAdListeners) {
            adListener.MMAdReturned(adView);
        }
    }
}
