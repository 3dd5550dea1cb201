/*
 * Animates a sprite that fades in and slides up from the bottom edge of the screen when an upsell
 * display starts. Its FadeHelper does not cycle forever and uses one-second fades with eight
 * seconds fully visible. draw() is empty; update() only sets alpha and position while ads are
 * enabled.
 */
package com.elvodex.ads;

import android.content.Context;
import android.graphics.Canvas;

import com.elvodex.livewallpaper.africansunset.ResourceManager;
import com.elvodex.livewallpaper.tools.FadeHelper;

import java.util.Random;

public class HouseAdSprite extends Sprite implements IAdListener {
    public static final int FADE_DURATION = 1000;
    public static final int FULLY_VISIBLE_DURATION = 8000;

    private float maxSlide;

    private FadeHelper mFadeHelper = new FadeHelper();

    public HouseAdSprite(Context context, ResourceManager rm, Random gen) {
        super(context, rm, gen);
        mFadeHelper.setCycleForever(false);
        mFadeHelper.setFadeDuration(FADE_DURATION);
        mFadeHelper.setFullyVisibleDuration(FULLY_VISIBLE_DURATION);
    }

    @Override
    public void draw(Canvas c, float xOffset) {
    }

    @Override
    public void update(float xOffset) {
        // While disabled, the sprite keeps its last alpha and position.
        if (!visible) return;

        super.update(0.0f);
        mFadeHelper.update();

        paint.setAlpha(mFadeHelper.getAlphaInt());
        // Top is alpha times a negative maxSlide, so the sprite rises above baseTop, at the
        // screen's bottom edge, as it fades in.
        top = mFadeHelper.getAlpha() * maxSlide;
        matrix.setTranslate(getLeftX(), getTopY());
    }

    public boolean handleTouch(int x, int y) {
        // A touch counts only when enabled, inside the bounds and while the fade is visible.
        return visible && isWithinBounds(x, y) && isShowing();
    }

    @Override
    public void resetPosition(float baseLeft, float baseTop) {
        // The arguments are ignored: the sprite is centred horizontally and rests just below the
        // screen.
        this.baseLeft = ResourceManager.screenWidth * 0.5f - width * 0.5f;
        this.baseTop = ResourceManager.screenHeight;

        if (ResourceManager.isPortrait()) {
            // Portrait adds 100 scaled pixels of rise; e.g. height 60 and scale 2 gives -260.
            maxSlide = -(height + (100.0f * ResourceManager.scale));
        } else {
            maxSlide = -height;
        }
    }

    public boolean isShowing() {
        return mFadeHelper.isVisible();
    }

    @Override
    public void onPreferenceChanged(String key) {
        if (AdPrefs.shouldShowAds()) {
            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    public void onDisplayStart(int type) {
        // Only the upsell type starts the fade; other types are ignored.
        switch (type) {
            case AdPrefs.TYPE_UPSELL:
                mFadeHelper.startFadeIn();
                break;
        }
    }
}
