/*
 * Holds a fixed pool of 20 birds and draws only the first birdAmount, which is set from
 * preferences. resetPosition and preference changes go to the whole pool, so birds brought in by a
 * larger amount are already placed.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;

import java.util.Random;

public class BirdGroup extends Sprite {

    Bird[] birds = new Bird[20];

    /**
     * Must stay within 0 to 20 because draw indexes birds by it; starts at 10 until a preference
     * change sets it.
     */
    int birdAmount = 10;

    public BirdGroup(Context context, ResourceManager resourceManager, Random random) {
        super(context, resourceManager, random);
        for (int i = 0; i < birds.length; i++) {
            birds[i] = new Bird(context, resourceManager, random);
        }
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        // Birds beyond birdAmount are not moved either, because movement happens inside Bird.draw.
        for (int i = 0; i < birdAmount; i++)
            birds[i].draw(c, xOffset);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void resetPosition(float baseLeft, float baseTop, boolean firstTime) {
        for (int i = 0; i < birds.length; i++) {
            birds[i].resetPosition(baseLeft, baseTop, firstTime);
        }
    }

    public void onPreferenceChanged(String key) {
        birdAmount = Prefs.getBirdAmount(context);
        for (int i = 0; i < birds.length; i++) {
            birds[i].onPreferenceChanged(key);
        }

    }
}
