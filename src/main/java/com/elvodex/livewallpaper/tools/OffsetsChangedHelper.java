/*
 * Smooths the wallpaper's horizontal scroll. Launcher offset callbacks set a target X offset, and
 * each call to offsetsChanged moves the current offset from a base toward that target by scaling
 * the gap with AnimationHelper's value. The first offsetsChanged call only sets ranOnce; until
 * then, offset callbacks jump straight to the target and start no animation. The getters turn the
 * current offset into negative pixel shifts for layers wider than the screen.
 */
package com.elvodex.livewallpaper.tools;

import android.view.MotionEvent;

import com.elvodex.livewallpaper.africansunset.Prefs;
import com.elvodex.livewallpaper.africansunset.ResourceManager;

public class OffsetsChangedHelper {

	private static final String LOGTAG = Prefs.createLogtag(OffsetsChangedHelper.class.getSimpleName());

	private static final float AHI_TENSION = 4.0f;
	private static final int AHI_DURATION = 2000;
	private static final float AHI_FACTOR = 1.5f;
	private static final int AHI_CYCLES = 1;

	private static final int DIR_IDLE = 0;
	private static final int DIR_LEFT = 1;
	private static final int DIR_RIGHT = 2;

	private static final float DEFAULT_OFFSETS = 0.5f;
	private static final float DEFAULT_EDGE_THRESHOLD = 0.75f;

	private boolean isPreview;
	private float savedXStep;
	private boolean ranOnce;
	private int direction;
	private float maxImageWidth;

	public OffsetsChangedHelper(float maxImageWidth, boolean isPreview) {
		this.isPreview = isPreview;
		ranOnce = false;
		direction = DIR_IDLE;
		this.maxImageWidth = maxImageWidth;
		mAnimationHelper = new AnimationHelper(AHI_FACTOR, AHI_TENSION, AHI_CYCLES);
		mAnimationHelper.setDuration(AHI_DURATION);
		mAnimationHelper.setCycleForever(false);
		mAnimationHelper.setInterpolator(1);
		// This call must come after mAnimationHelper is created, because it configures that
		// helper.
		onPreferenceChanged(null);
	}

	private float mCurrentOffsetX = DEFAULT_OFFSETS;
	private float mCurrentOffsetY = DEFAULT_OFFSETS;

	private float mTargetOffsetX = DEFAULT_OFFSETS;
	private float mTargetOffsetY = DEFAULT_OFFSETS;

	private float mBaseOffsetX = DEFAULT_OFFSETS;

	private AnimationHelper mAnimationHelper;

	public void onTouchChangeOffsets(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onTouchChangeOffsetsWorker(event);
			break;
		}

	}

	private void onTouchChangeOffsetsWorker(MotionEvent event) {
		// Rebasing on touch-down makes the next animation start from where the image is drawn now,
		// not from an older base.
		mBaseOffsetX = mCurrentOffsetX;
		if (ranOnce) {
			mAnimationHelper.start(true);
		}
	}

	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels, false);
	}

	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels,
			boolean fromOnTouch) {

		savedXStep = xStep;

		if (isPreview) {
			// In preview the target stays pinned to the centre, so the image does not follow
			// scrolling.
			mTargetOffsetX = DEFAULT_OFFSETS;
			mTargetOffsetY = DEFAULT_OFFSETS;
		} else {

			mTargetOffsetX = xOffset;
			mTargetOffsetY = yOffset;

			// Before the first frame there is nothing to animate from, so the current offset jumps
			// to the target.
			if (!ranOnce) {
				mCurrentOffsetX = mTargetOffsetX;
				mBaseOffsetX = mCurrentOffsetX;
			}
		}

		if (ranOnce) {
			mAnimationHelper.start();
		}
	}

	public boolean hasReliableHomescreenScreenCount() {
		return savedXStep > 0f;
	}

	public int getPossibleHomescreenScreenCount() {
		// With xStep 0.25 this gives (int)(1 / 0.25) = 4; a step that is not positive gives -1.
		return !hasReliableHomescreenScreenCount() ? -1 : (int) (1f / savedXStep);
	}

	public float getFirstHomescreenScreenThreshold() {
		// With xStep 0.25 the first threshold is 0.25 * 0.75 = 0.1875, and the last threshold is 1
		// - 0.1875 = 0.8125.
		return !hasReliableHomescreenScreenCount() ? -1f : savedXStep * DEFAULT_EDGE_THRESHOLD;
	}

	public float getLastHomescreenScreenThreshold() {
		return !hasReliableHomescreenScreenCount() ? -1f : 1f - (savedXStep * DEFAULT_EDGE_THRESHOLD);
	}

	public boolean swipingToLeftEdge() {
		// The direction was set at the end of the previous offsetsChanged call, so this check
		// reflects the last computed movement.
		return mTargetOffsetX < getFirstHomescreenScreenThreshold() && direction == DIR_LEFT;
	}

	public boolean swipingToRightEdge() {
		return mTargetOffsetX > getLastHomescreenScreenThreshold() && direction == DIR_RIGHT;
	}

	private void setDirection() {
		if (mTargetOffsetX > mBaseOffsetX) {
			direction = DIR_RIGHT;
		}
		else if (mTargetOffsetX < mBaseOffsetX) {
			direction = DIR_LEFT;
		}
		else if (mTargetOffsetX == mBaseOffsetX) {
			direction = DIR_IDLE;
		}
	}

	public void forceAnimationStart() {
		mAnimationHelper.start(true);
		mBaseOffsetX = mCurrentOffsetX;
	}

	public boolean offsetsChanged() {
		boolean animating = true;
		if (!ranOnce) {
			ranOnce = true;
		}
		else {

			// Swiping toward the first or last screen selects interpolator type 1; any other
			// movement selects type 0.
			if (swipingToLeftEdge() || swipingToRightEdge()) {
				mAnimationHelper.setInterpolatorType(1);
			}
			else {
				mAnimationHelper.setInterpolatorType(0);
			}

			mAnimationHelper.update();
			if (mAnimationHelper.isRunning()) {
				// For example, base 0.25, target 0.5 and helper value 0.4 give 0.25 * 0.4 + 0.25 =
				// 0.35.
				mCurrentOffsetX = getBaseDeltaX() * mAnimationHelper.getValue() + mBaseOffsetX;
				animating = true;
			}
			else {
				// Once the animation stops, the offset settles exactly on the target and becomes
				// the new base for the next gap.
				mCurrentOffsetX = mTargetOffsetX;
				mBaseOffsetX = mCurrentOffsetX;
				animating = false;
			}
			setDirection();
		}
		return animating;
	}

	/**
	 * returns the starting difference between the baseOffset and the target offset
	 * 
	 * @return difference between mBaseOffsetX and the targetOffset
	 */
	public float getBaseDeltaX() {
		return mTargetOffsetX - mBaseOffsetX;
	}

	/**
	 * Returns the difference between the target offset and the current offset
	 * 
	 * @return difference between targetOffset and currentOffset
	 */
	public float getDeltaX() {
		return mTargetOffsetX - mCurrentOffsetX;
	}

	/**
	 * 
	 * @return current offset 0.0f to 1.0f
	 */
	public float getCurrentOffsetX() {
		return mCurrentOffsetX;
	}

	public float getCurrentOffsetY() {
		return mCurrentOffsetY;
	}

	public float getCustomOffset(final float widthOfLayer, final float minRangePoint, final float maxRangePoint) {

		// Maps the current offset into the min-to-max part of the layer's overflow. For example,
		// layer 1500, screen 1000, offset 0.5 and range 0.2 to 0.8 give -(500) * (0.5 * 0.6 + 0.2)
		// = -250 pixels.
		return -(widthOfLayer - ResourceManager.screenWidth) * ((getCurrentOffsetX() * (maxRangePoint - minRangePoint)) + minRangePoint);

	}

	public float getCustomOffset(final float minRangePoint, final float maxRangePoint) {

		return getCustomOffset(maxImageWidth, minRangePoint, maxRangePoint);

	}

	public float getCalculatedOffsetX() {
		// Applies the same mapping over the full range: image 2000, screen 1000 and offset 0.25
		// give -250 pixels.
		return -(maxImageWidth - ResourceManager.screenWidth) * getCurrentOffsetX();
	}


	public void onPreferenceChanged(String key) {

		// The key is ignored, and every call sets edge interpolator 1.
		mAnimationHelper.setEdgeInterpolator(1);

	}

}
