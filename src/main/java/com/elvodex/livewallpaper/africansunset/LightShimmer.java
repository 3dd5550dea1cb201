/*
 * Draws the sun glare bitmap at a fixed spot on the background and rocks it gently around a pivot.
 * Each update advances a phase angle by the frame delay and turns it into a small sine rotation.
 * It then rebuilds a matrix that translates by the scroll offset and rotates about getCenterX and
 * getCenterY. The glare is drawn only while the glare preference is on.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class LightShimmer extends Sprite
{
	private static final int INDEX_UP = 0;
	private static final int INDEX_DOWN = 1;

	Paint paint = new Paint();
	Matrix matrix = new Matrix();

	int indexMovement = INDEX_UP;
	float rotationMovementAngle;

	boolean active = true;

	float rotation = 0.0f;
	/**
	 * Peak rotation in degrees, so rotation stays between -5 and +5.
	 */
	float rotationAmplitude = 5.0f;

	public LightShimmer(Context context, ResourceManager resManager, Random generator)
	{
		super(context, resManager, generator);

		// Load resources and their scale dimensions
		width = rm.sunGlareBitmap.getWidth();
		height = rm.sunGlareBitmap.getHeight();

		// Default animation settings
		numFrames = 1;
		animationFps = 83;
		scrollFactor = 0.5f;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Don't need if there is no animation
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		// Don't need if there is no animation
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// Don't need if there is no animation
	}

	@Override
	public void draw(Canvas c, float offsetX)
	{
		if (active)
		{
			offset = offsetX;
			// Draws with the matrix built by the previous update and then builds the next one, so
			// each frame shows the pose computed one frame earlier.
			c.drawBitmap(rm.sunGlareBitmap, matrix, null);
			update(offsetX);
		}
	}

	@Override
	public void update(float offsetX)
	{
		updateFlipRotation(offsetX);
		matrix.setTranslate(left + offset, top);
		matrix.postRotate(rotation, getCenterX(), getCenterY());
	}

	private void updateFlipRotation(float offsetX)
	{
		// The phase grows by 12 times Timing.getDrawDelay, so the swing follows elapsed frame
		// timing. Subtracting 360 keeps the angle small: 365 becomes 5.
		rotationMovementAngle += 12.0f * Timing.getDrawDelay();
		if (rotationMovementAngle >= 360.0f)
		{
			rotationMovementAngle = rotationMovementAngle - 360.0f;
		}
		// At a phase of 90 this gives +5 degrees, and at 270 it gives -5.
		rotation = (float) (rotationAmplitude * Math.sin(Math.toRadians(rotationMovementAngle)));
	}

	public void incrementIndex()
	{
		long timeNow = System.currentTimeMillis();
		// animationFps is compared as a gap in milliseconds, so with 83 the index changes at most
		// once every 83 ms.
		if (timeNow - savedTime >= animationFps)
		{
			index++;
			savedTime = timeNow;
		}
	}

	public void decrementIndex()
	{
		long timeNow = System.currentTimeMillis();
		if (timeNow - savedTime >= animationFps)
		{
			index--;
			savedTime = timeNow;
		}
	}

	@Override
	public void resetPosition(float xOffset, float yOffset, boolean init)
	{
		// Full-size image coordinates are scaled by scaleDownTo and shifted by the background
		// origin: with 0.5 and an origin of 0,0 the glare sits at 617.5, 200.
		left = 1235 * ResourceManager.scaleDownTo + xOffset;
		top = 400 * ResourceManager.scaleDownTo + yOffset;
	}

	@Override
	public float getCenterX()
	{
		// The pivot includes the scroll offset so the centre of rotation moves with the translated
		// bitmap.
		return (left + offset) + (611 * ResourceManager.scaleDownTo);
	}

	@Override
	public float getCenterY()
	{
		return top + (78 * ResourceManager.scaleDownTo);
	}

	public void onPreferenceChanged(String key)
	{
		// The key is ignored: the setting is re-read on every change, including the null key
		// passed on the first load.
		active = Prefs.getEnableGlare(context);
	}
}
