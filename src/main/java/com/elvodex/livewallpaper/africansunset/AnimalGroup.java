/*
 * Groups the wallpaper's animal sprites. Three elephants, giraffes, rhinos and wildebeests are
 * created up front, and every one is repositioned and told of preference changes, but only the
 * first animalCount of each kind are drawn. Drawing goes by index, each index drawing an elephant,
 * giraffe, rhino and wildebeest in that order, so later kinds paint over earlier ones where they
 * overlap.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;

import java.util.Random;

public class AnimalGroup extends Sprite {

    Elephant[] mElephants = new Elephant[3];
    Giraffe[] mGiraffes = new Giraffe[3];
    Rhino[] mRhinos = new Rhino[3];
    Wildebeest[] mWildebeests = new Wildebeest[3];

    /**
     * Must stay within 0 to 3, the array length; with 2, the third animal of each kind is set up
     * but not drawn.
     */
    int animalCount = 2;

    public AnimalGroup(Context context, ResourceManager resourceManager, Random random) {
        super(context, resourceManager, random);
        initAnimals();
    }

    private void initAnimals() {
        // One loop fills all four arrays, which relies on them sharing the same length.
        for (int i = 0; i < mElephants.length; i++) {
            mElephants[i] = new Elephant(context, rm, gen);
            mGiraffes[i] = new Giraffe(context, rm, gen);
            mRhinos[i] = new Rhino(context, rm, gen);
            mWildebeests[i] = new Wildebeest(context, rm, gen);
        }
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        for (int i = 0; i < animalCount; i++) {
            mElephants[i].draw(c, xOffset);
            mGiraffes[i].draw(c, xOffset);
            mRhinos[i].draw(c, xOffset);
            mWildebeests[i].draw(c, xOffset);
        }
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
        // Positions all three of each kind, including ones beyond animalCount, so they are placed
        // if the count rises.
        for (int i = 0; i < mElephants.length; i++) {
            mElephants[i].resetPosition(baseLeft, baseTop, firstTime);
            mGiraffes[i].resetPosition(baseLeft, baseTop, firstTime);
            mRhinos[i].resetPosition(baseLeft, baseTop, firstTime);
            mWildebeests[i].resetPosition(baseLeft, baseTop, firstTime);
        }
    }

    public void onPreferenceChanged(String key) {
        for (int i = 0; i < mElephants.length; i++) {
            mElephants[i].onPreferenceChanged(key);
            mGiraffes[i].onPreferenceChanged(key);
            mRhinos[i].onPreferenceChanged(key);
            mWildebeests[i].onPreferenceChanged(key);
        }
    }
}
