/*
 * Groups four Cloud sprites behind the Sprite interface and passes drawing, position resets and
 * preference changes on to them. Only the first cloudAmount clouds are drawn, but resets and
 * preference changes reach all four, so raising cloudAmount later shows clouds that are already
 * placed.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;

import java.util.Random;

/**
 * Up to four clouds
 */
public class CloudGroup extends Sprite 
{
    Cloud[] clouds = new Cloud[4];
    
    int cloudAmount;
    
    public CloudGroup(Context context, ResourceManager rm,Random gen) 
    {
	super(context, rm, gen);
	
	for(int i = 0; i < clouds.length; i++)
	{
	    clouds[i] = new Cloud(context, rm, gen);
	}
	
	// Three of the four clouds are drawn; the value must stay within clouds.length or draw indexes
	// past the array.
	cloudAmount = 3;
    }
    
    @Override
    public void draw(Canvas c, float xOffset) 
    {
	for(int i = 0; i < cloudAmount; i++)
	{
	    clouds[i].draw(c, xOffset);
	}
    }

    @Override
    public void resetPosition(float baseLeft,float baseTop,boolean firstTime) 
    {
	for(int i = 0; i < clouds.length; i++)
	{
	    clouds[i].resetPosition(baseLeft, baseTop, firstTime);
	}
    }

    public void onPreferenceChanged(String key) 
    {
	for(int i = 0; i < clouds.length; i++)
	{
	    clouds[i].onPreferenceChanged(key);
	}
    }

    @Override
    public void onAnimationEnd(Animation animation) 
    {
	
    }

    @Override
    public void onAnimationRepeat(Animation animation) 
    {
	
    }

    @Override
    public void onAnimationStart(Animation animation) 
    {
	
    }

}
