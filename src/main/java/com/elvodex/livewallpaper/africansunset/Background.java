/*
 * Draws the static scenery bitmap, anchored to the bottom of the screen and shifted horizontally
 * by the wallpaper's scroll offset.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;

import java.util.Random;

public class Background extends Sprite {

    public Background(Context context, ResourceManager resourceManager, Random random) {
        super(context, resourceManager, random);
        width = resourceManager.backgroundBitmap.getWidth();
        height = resourceManager.backgroundBitmap.getHeight();

        animated = false;
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        update(xOffset);
        // Uses the raw xOffset rather than the truncated value update stores, so the bitmap can
        // move by fractional pixels.
        c.drawBitmap(rm.backgroundBitmap, left + xOffset, top, null);
    }

    @Override
    public void update(float xOffset) {
        super.update(xOffset);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        index = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void resetPosition(float baseLeft, float baseTop, boolean firstTime) {
        // Until the bitmap exists the previous position is kept.
        if (rm.backgroundBitmap != null) {
            left = 0;
            // Bottom-aligns the bitmap; in landscape it is pushed down by a further 15% of its
            // height, e.g. a 1000-high bitmap on a 600-high screen gets top -400, then -250.
            top = ResourceManager.screenHeight - rm.backgroundBitmap.getHeight();

            if (!ResourceManager.isPortrait())
                top += rm.backgroundBitmap.getHeight() * 0.15f;
        }
    }

    public void onPreferenceChanged(String key) {
    }
}
