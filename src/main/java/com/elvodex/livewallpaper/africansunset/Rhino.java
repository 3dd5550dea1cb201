/*
 * Animates one walking rhino, optionally followed by a smaller calf, crossing the background in a
 * random direction and then waiting a random delay before crossing again. resetPosition picks the
 * direction, start point and speed; draw advances the position through update, which also sets the
 * mirroring and calf transforms and schedules the next walk once the animal has left the scene.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class Rhino extends Sprite {
	private static final int MOVING_LEFT = 0;
	private static final int MOVING_RIGHT = 1;

	/**
	 * Minimum speed before scaling; a random amount below 4 is added and the sum is multiplied by
	 * scaleDownTo.
	 */
	static int BASE_SPEED = 3;

	int movementDirection;
	Handler handler = new Handler();
	Matrix matrix = new Matrix();
	float baseLeft = 0;
	float baseTop = 0;
	float scale = 1.0f;
	/**
	 * active goes false once off-screen and back to true when the delayed restart runs; enabled
	 * follows the preference.
	 */
	boolean active = true;
	boolean enabled = true;
	float babyXOffset, babyYOffset;
	float xSpeed, ySpeed;
	Matrix babyMatrix = new Matrix();
	boolean hasBaby = false;

	public Rhino(Context context, ResourceManager rm, Random gen) {
		super(context, rm, gen);
		width = rm.rhinoBitmaps[0].getWidth();
		height = rm.rhinoBitmaps[0].getHeight();

		numFrames = rm.rhinoBitmaps.length;
		animationFps = 200;

	}

	@Override
	public void draw(Canvas c, float xOffset) {
		if (active && enabled) {
			update(xOffset);
			c.drawBitmap(rm.rhinoBitmaps[index], matrix, null);
			if (hasBaby) {
				c.drawBitmap(rm.rhinoBitmaps[index], babyMatrix, null);
			}
		}
	}

	@Override
	public void update(float xOffset) {
		super.update(xOffset);
		// Distance scales with the draw delay; speed (3 + 2) * 1.5 = 7.5 with a delay of 2 moves
		// 15 px.
		left += xSpeed * Timing.getDrawDelay();

		matrix.setTranslate(left + xOffset, top);
		babyMatrix.setTranslate(left + offset + babyXOffset, top + babyYOffset);
		switch (movementDirection) {
		case MOVING_LEFT:
			// Moving left mirrors the frame horizontally about the sprite centre.
			matrix.postScale(-1.0f, 1.0f, getCenterX(), getCenterY());

			babyMatrix.postScale(-1.0f, 1.0f, left + offset + babyXOffset + (width / 2), top + babyYOffset
					+ (height / 2));
			if (isPastLeftSceneEdge()) {
				active = false;
				rescheduleWalking();
			}
			break;
		case MOVING_RIGHT:
			if (isPastRightSceneEdge()) {
				active = false;
				rescheduleWalking();
			}
			break;
		}
		// The calf reuses the adult frame at 40 % size, scaled about its own centre.
		babyMatrix.postScale(0.4f, 0.4f, left + offset + babyXOffset + (width / 2), top + babyYOffset + (height / 2));

	}

	private boolean isPastLeftSceneEdge() {
		boolean past = true;
		if (hasBaby) {
			// The calf trails by babyXOffset, so the test waits until it too has left the scene.
			past = (left + width + babyXOffset < 0);
		} else {
			past = (left + width < 0);
		}
		return past;
	}

	private boolean isPastRightSceneEdge() {
		boolean past = true;
		if (hasBaby) {
			past = (left + babyXOffset > rm.backgroundBitmap.getWidth());
		} else {
			past = (left > rm.backgroundBitmap.getWidth());
		}
		return past;
	}

	private void rescheduleWalking() {
		handler.removeCallbacks(startWalkingRunnable);
		// The next walk starts 2000 to 11999 ms later; removing first keeps at most one restart
		// pending.
		handler.postDelayed(startWalkingRunnable, gen.nextInt(10000) + 2000);
	}

	Runnable startWalkingRunnable = new Runnable() {

		@Override
		public void run() {
			active = true;
			resetPosition(baseLeft, baseTop, false);
		}
	};

	@Override
	public void resetPosition(float baseLeft, float baseTop, boolean firstTime) {
		this.baseLeft = baseLeft;
		this.baseTop = baseTop;

		movementDirection = gen.nextInt(2);

		switch (movementDirection) {
		case MOVING_LEFT:
			left = rm.backgroundBitmap.getWidth() + baseLeft;
			top = baseTop + (878 * rm.scaleDownTo);
			babyXOffset = 260 * rm.scaleDownTo;
			babyYOffset = (45 * rm.scaleDownTo);
			xSpeed = -(BASE_SPEED + (gen.nextFloat() * 4)) * rm.scaleDownTo;
			break;
		case MOVING_RIGHT:
			left = baseLeft - width;
			top = baseTop + (878 * rm.scaleDownTo);
			babyXOffset = -260 * rm.scaleDownTo;
			babyYOffset = (45 * rm.scaleDownTo);
			xSpeed = (BASE_SPEED + (gen.nextFloat() * 4)) * rm.scaleDownTo;
			break;
		}
		if (firstTime) {
			// On first placement the rhino appears at a random x across the background instead of
			// at an edge.
			left = rm.backgroundBitmap.getWidth() * gen.nextFloat();
		}
	}

	public void onPreferenceChanged(String key) {
		// Re-reads both preferences and then picks a new random speed in the current direction.
		enabled = Prefs.getEnableRhinos(context);
		hasBaby = Prefs.getEnableBabyAnimals(context);

		switch (movementDirection) {
		case MOVING_LEFT:
			xSpeed = -(BASE_SPEED + (gen.nextFloat() * 4)) * rm.scaleDownTo;
			break;
		case MOVING_RIGHT:
			xSpeed = (BASE_SPEED + (gen.nextFloat() * 4)) * rm.scaleDownTo;
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		index = 0;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
