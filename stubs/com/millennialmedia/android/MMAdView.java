/*
 * Stand-in for the Millennial Media ad view; the ad network is not to be had here. It is an empty
 * view that asks no server: a banner request is answered MMAdFailed and an interstitial fetch
 * MMAdCachingCompleted(false), so no ad ever shows.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

    public interface MMAdListener {
        void MMAdReturned(MMAdView adview);

        void MMAdFailed(MMAdView adview);

        void MMAdClickedToOverlay(MMAdView adview);

        void MMAdOverlayLaunched(MMAdView adview);

        void MMAdRequestIsCaching(MMAdView adview);

        void MMAdCachingCompleted(MMAdView adview, boolean success);
    }

    private MMAdListener listener;

    /** A banner. */
    public MMAdView(Context context, String apid, String adType, int refreshInterval,
            Hashtable<String, String> metaData) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** An interstitial. */
    public MMAdView(Context context, String apid, String adType, boolean accelerate,
            Hashtable<String, String> metaData) {
        this(context, apid, adType, -1, metaData);
    }

    public void setListener(MMAdListener listener) {
        this.listener = listener;
    }

    public void setIgnoresDensityScaling(boolean ignoresDensityScaling) {
    }

    public void callForAd() {
        if (listener != null) {
            listener.MMAdFailed(this);
        }
    }

    public void fetch() {
        if (listener != null) {
            listener.MMAdCachingCompleted(this, false);
        }
    }

    public boolean display() {
        return false;
    }
}
