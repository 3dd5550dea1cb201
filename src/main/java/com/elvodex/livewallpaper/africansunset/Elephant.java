/*
 * Walks an animated elephant across the scene, optionally followed by a smaller baby drawn from
 * the same frame, and relaunches it from a random side after a random pause once it has left. Each
 * draw calls update, which runs super.update, moves left by xSpeed times the draw delay and
 * rebuilds both matrices. enabled and hasBaby are read from preferences in onPreferenceChanged.
 * The baby's offset sign follows the direction so it trails the adult, and the edge tests include
 * it so the pair leaves together.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class Elephant extends Sprite 
{
    final private static int MOVING_LEFT = 0; 
    final private static int MOVING_RIGHT = 1;

    static int BASE_SPEED = 3;

    Handler handler = new Handler();
    Matrix matrix = new Matrix();
    
    int movementDirection;
    float baseLeft = 0f;
    float baseTop = 0f;
    
    float scale = 1.0f;
    
    float xSpeed;
    float ySpeed;
    boolean active = true;
    /**
     * Set only from preferences; while false nothing updates, so the walk pauses wherever it was.
     */
    boolean enabled = true;
    
    Matrix babyMatrix = new Matrix();
    float babyXOffset;
    float babyYOffset;
    /**
     * Stays false until onPreferenceChanged first reads the preference.
     */
    boolean hasBaby = false;

    public Elephant(Context context, ResourceManager rm, Random gen) 
    {
	super(context, rm, gen);


	width = rm.elephantBitmaps[0].getWidth();
	height = rm.elephantBitmaps[0].getHeight();
	
	numFrames = rm.elephantBitmaps.length;
	animationFps = 142;

    }
    
    Runnable startWalkingRunnable = new Runnable() 
    {    
	@Override
	public void run() 
	{
	
	    active = true;
	    resetPosition(baseLeft,baseTop,false);
	}
    };

    
    @Override
    public void draw(Canvas c, float xOffset) 
    {
	if(active && enabled)
	{
	    // update the animation and matrix  
	    update(xOffset);
	    
	    c.drawBitmap(rm.elephantBitmaps[index], matrix,null);
	    
	    if(hasBaby)
	    {
		// Uses the adult's frame index, so both animations step in sync.
		c.drawBitmap(rm.elephantBitmaps[index], babyMatrix, null);
	    }
	}
    }
    
    public void update(float xOffset)
    {
	super.update(xOffset);
	
	left += xSpeed * Timing.getDrawDelay();
	
	matrix.setTranslate(left + xOffset, top);
	
	babyMatrix.setTranslate(left + offset + babyXOffset, top + babyYOffset);

	switch(movementDirection)
	{
		case MOVING_LEFT:
		    matrix.postScale(-1.0f,1.0f,getCenterX(),getCenterY());
		    // Flips the baby about the centre of a full-size copy at its offset, computed from the
		    // adult's width and height.
		    babyMatrix.postScale(-1.0f, 1.0f, left + offset + babyXOffset + width/2, top + babyYOffset + height/2);
		    
		    if(isPastLeftSceneEdge())
		    {
			active = false;
			
			rescheduleWalking();
		    }
		break;
		
		case MOVING_RIGHT:
		    if(isPastRightSceneEdge())
		    {
			active = false;
			
			rescheduleWalking();
		    }
		break;
	}
	
	// Applied after the flip, this shrinks the baby to 40% about that same centre; a 200-wide
	// frame becomes 80 wide, centred where a full copy would sit.
	babyMatrix.postScale(0.4f, 0.4f, left + offset + babyXOffset + width/2, top + babyYOffset + height/2);
    }
    
    /**
     * Moving left, the baby trails to the right by babyXOffset, so with width 200 and offset 140
     * the pair counts as gone only once left < -340.
     */
    private boolean isPastLeftSceneEdge()
    {
	boolean beyond = false;
	
	if(hasBaby)
	{
	    if(left + width + babyXOffset < 0)
	    {
		beyond = true;
	    }
	}
	else if(left + width < 0)
	{
	    beyond = true;
	}
	
	return beyond;
    }
    
    private boolean isPastRightSceneEdge()
    {
	boolean beyond = false;
	
	if(hasBaby)
	{
	    // Moving right, babyXOffset is negative, so left must pass the background width plus the
	    // offset's magnitude.
	    if(left + babyXOffset > rm.backgroundBitmap.getWidth())
	    {
		beyond = true;
	    }
	}
	else if(left > rm.backgroundBitmap.getWidth())
	{
	    beyond = true;
	}
	
	return beyond;
    }
    
    private void rescheduleWalking()
    {
	handler.removeCallbacks(startWalkingRunnable);
	// Waits 2000 to 11999 ms before walking again.
	handler.postDelayed(startWalkingRunnable, gen.nextInt(10000) + 2000);
    }

    @Override
    public void resetPosition(float baseLeft,float baseTop,boolean firstTime) 
    {
	this.baseLeft = baseLeft;
	this.baseTop = baseTop;
	
	movementDirection = gen.nextInt(2);
	
	switch(movementDirection)
	{
		case MOVING_LEFT:
		    left = rm.backgroundBitmap.getWidth() + baseLeft;
		    top = baseTop + 818f*ResourceManager.scaleDownTo;
		    
		    // Positive offset puts the baby behind the adult when it heads left; the right-moving
		    // case uses the negated value.
		    babyXOffset = 280f*ResourceManager.scaleDownTo;
		    babyYOffset = 55f*ResourceManager.scaleDownTo;
		    
		    
		    xSpeed = (-(BASE_SPEED + gen.nextFloat()*4f)*ResourceManager.scaleDownTo);
		break;
		
		case MOVING_RIGHT:
		    left = baseLeft - width;
		    top = baseTop + 818f*ResourceManager.scaleDownTo;
		    
		    babyXOffset = -280f*ResourceManager.scaleDownTo;
		    babyYOffset = 55f*ResourceManager.scaleDownTo;
		    
		    
		    xSpeed = ((BASE_SPEED + gen.nextFloat()*4f)*ResourceManager.scaleDownTo);
		break;
	}
	
	if(firstTime)
	{
	    // On first placement the adult starts at a random x inside the background; direction,
	    // speed and baby offsets are kept.
	    left = rm.backgroundBitmap.getWidth()*gen.nextFloat();
	}
    }
    

    public void onPreferenceChanged(String key) 
    {
	// Read on every key change, whatever the key, along with a re-rolled speed.
	enabled = Prefs.getEnableElephants(context);
	hasBaby = Prefs.getEnableBabyAnimals(context);
	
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
