/*
 * Animates one dust bitmap drifting across a fixed ground row while it fades in and out on its own
 * timer. Each draw advances the horizontal position and the alpha by steps scaled by
 * Timing.getDrawDelay. When the sprite passes the background edge it turns inactive, and a Handler
 * callback restarts it after a delay with a fresh random direction through resetPosition. Fading
 * cycles in, hold, out, wait, in, with delayed runnables switching fadingState after random
 * pauses.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class Dust extends Sprite 
{
    final private static int MOVING_LEFT = 0; 
    final private static int MOVING_RIGHT = 1;
    
    final private static int FADING_IN = 0;
    final private static int FADING_OUT = 1;
    final private static int FADING_IDLE = 2;

    /**
     * Speed magnitude is (BASE_SPEED + a random value in [0,4)) * scaleDownTo; with 3 it falls in
     * [3,7) * scaleDownTo.
     */
    static int BASE_SPEED = 3;
    
    Handler handler = new Handler();
    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    
    int movementDirection;
    float baseLeft = 0f;
    float baseTop = 0f;
    
    float scale = 1.0f;
    
    /**
     * Starts fading in, so on the first draws the dust rises from alpha 0.
     */
    int fadingState = FADING_IN;
    
    float xSpeed;
    float ySpeed;
    
    int alpha = 0;

    /**
     * While false, draw skips update entirely, so position and fade freeze and no further
     * reschedule is posted.
     */
    boolean active = true;
    
    public Dust(Context context, ResourceManager rm, Random gen) 
    {
	super(context, rm, gen);


	width = rm.dustBitmap.getWidth();
	height = rm.dustBitmap.getHeight();
	
	numFrames = 1;
	animationFps = 200;
    }
    
    /**
     * Posted once the dust leaves the scene; it reactivates the sprite and picks a new side and
     * speed from the stored base values.
     */
    Runnable startFlyingRunnable = new Runnable() 
    {    
	@Override
	public void run() 
	{
	    active = true;
	    resetPosition(baseLeft,baseTop,false);
	}
    };
    
    Runnable startFadingInRunnable = new Runnable() 
    {    
	@Override
	public void run() 
	{
	   fadingState = FADING_IN;
	}
    };
    
    Runnable startFadingOutRunnable = new Runnable() 
    {    
	@Override
	public void run() 
	{
	    fadingState = FADING_OUT;
	}
    };
    
    @Override
    public void draw(Canvas c, float xOffset) 
    {
	if(active)
	{
	    // update the matrix  	    
	    update(xOffset);

	    c.drawBitmap(rm.dustBitmap, matrix, paint);
	}
    }
    
    public void update(float xOffset)
    {
	super.update(xOffset);
	
	updateMovement(xOffset);
	updateFading(xOffset);
    }

    private void updateMovement(float xOffset)
    {
	// Example: xSpeed 5 with a draw delay of 2 moves left by 10 per call.
	left += xSpeed * Timing.getDrawDelay();
	
	// xOffset goes only into the matrix, so left stays in scene coordinates and the edge tests
	// ignore scrolling.
	matrix.setTranslate(left + xOffset, top);
	
	switch(movementDirection)
	{
		case MOVING_LEFT:
		    // Mirrors the already translated bitmap horizontally about its centre so that it faces
		    // left.
		    matrix.postScale(-1.0f,1.0f,getCenterX(),getCenterY());
		    
		    if(left + width < 0)
		    {
			active = false;
			
			rescheduleFlying();
		    }
		break;
		
		case MOVING_RIGHT:
		    if(left > rm.backgroundBitmap.getWidth())
		    {
			active = false;
			
			rescheduleFlying();
		    }
		break;
	}
    }
    
    private void updateFading(float xOffset)
    {
	switch (fadingState)
	{
	    case FADING_IN:
	    {
		// alpha is an int, so the compound assignment truncates: alpha 10 with a step of 1.5
		// becomes 11.
		alpha += 5f * Timing.getDrawDelay();
		
		if(alpha >= 255)
		{
		    alpha = 255;
		    
		    fadingState = FADING_IDLE;
		    
		    // Holds at full opacity for 2000 to 8999 ms before fading out.
		    rescheduleFadeOut();
		}
	    }
	    break;
	    
	    case FADING_OUT:
	    {
		alpha -= 5f * Timing.getDrawDelay();
		
		if(alpha <= 0)
		{
		    alpha = 0;
		    
		    fadingState = FADING_IDLE;
		    
		    // Stays invisible for 2000 to 4999 ms before fading in again.
		    rescheduleFadeIn();
		}
	    }
	    break;
	}
	
	// Applied on every draw, so idle states keep the last clamped alpha.
	paint.setAlpha(alpha);
    }
    
    private void rescheduleFlying()
    {
	// Removing first keeps at most one pending restart, however often this is called.
	handler.removeCallbacks(startFlyingRunnable);
	handler.postDelayed(startFlyingRunnable, 2000);
    }
    
    private void rescheduleFadeIn()
    {
	handler.removeCallbacks(startFadingInRunnable);
	handler.postDelayed(startFadingInRunnable, gen.nextInt(3000) + 2000);
    }
    
    private void rescheduleFadeOut()
    {
	handler.removeCallbacks(startFadingOutRunnable);
	handler.postDelayed(startFadingOutRunnable, gen.nextInt(7000) + 2000);
    }

    @Override
    public void resetPosition(float baseLeft,float baseTop,boolean firstTime) 
    {
	this.baseLeft = baseLeft;
	this.baseTop = baseTop;
	
	// Yields 0 or 1, the MOVING_LEFT and MOVING_RIGHT values.
	movementDirection = gen.nextInt(2);
	
	switch(movementDirection)
	{
		case MOVING_LEFT:
		    left = rm.backgroundBitmap.getWidth() + baseLeft;
		    // The row is a fixed scaled height and does not use baseTop.
		    top = 870f*ResourceManager.scaleDownTo;
		    
		    xSpeed = (-(BASE_SPEED + gen.nextFloat()*4f)*ResourceManager.scaleDownTo);
		break;
		
		case MOVING_RIGHT:
		    // Starts one full width left of baseLeft so it enters from off screen.
		    left = baseLeft - width;
		    top = 870f*ResourceManager.scaleDownTo;
		    
		    xSpeed = ((BASE_SPEED + gen.nextFloat()*4f)*ResourceManager.scaleDownTo);
		break;
	}
	
	if(firstTime)
	{
	    // On first placement the dust is dropped at a random x inside the background so it is
	    // already mid-scene; direction and speed are kept.
	    left = rm.backgroundBitmap.getWidth()*gen.nextFloat();
	}
    }
    

    public void onPreferenceChanged(String key) 
    {
	// Every preference key re-rolls the speed magnitude and keeps the current direction.
	switch(movementDirection)
	{
		case MOVING_LEFT:
		    xSpeed = (-(BASE_SPEED + gen.nextFloat()*4f)*ResourceManager.scaleDownTo);
		break;
		
		case MOVING_RIGHT:
		    xSpeed = ((BASE_SPEED + gen.nextFloat()*4f)*ResourceManager.scaleDownTo);
		break;
	}
	
    }

    @Override
    public void onAnimationEnd(Animation animation) 
    {
	index = 0;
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
