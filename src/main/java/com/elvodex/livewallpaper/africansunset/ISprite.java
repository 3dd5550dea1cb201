package com.elvodex.livewallpaper.africansunset;

import android.graphics.Canvas;
import android.view.animation.Animation;

/**
 * This interface is for sprites that can be drawn, and their positions reset
 */
public interface ISprite extends Animation.AnimationListener 
{
    public void draw(Canvas c, float xOffset);
    public void update(float xOffset);
    /**
     * firstTime lets an implementation place the sprite anywhere instead of at an edge.
     */
    public void resetPosition(float baseLeft, float baseTop, boolean firstTime);
}
