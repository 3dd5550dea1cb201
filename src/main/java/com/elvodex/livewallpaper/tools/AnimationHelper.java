package com.elvodex.livewallpaper.tools;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Runs a value from 0 to 1 over the duration, once for each of its cycles or forever. The value
 * passes through one of the interpolators (0 linear, 1 decelerating by the factor, 2 overshooting
 * by the tension): the normal one, or the edge one while the interpolator type is 1.
 */
public class AnimationHelper {

	private final Interpolator[] interpolators;
	private final int cycles;

	private int duration;
	private boolean cycleForever;
	private int interpolator;
	private int edgeInterpolator;
	private int interpolatorType;

	private boolean running;
	private long startTime;
	private int cyclesDone;
	private float value;

	public AnimationHelper(float factor, float tension, int cycles) {
		interpolators = new Interpolator[] { new LinearInterpolator(), new DecelerateInterpolator(factor),
				new OvershootInterpolator(tension) };
		this.cycles = cycles;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setCycleForever(boolean cycleForever) {
		this.cycleForever = cycleForever;
	}

	public void setInterpolator(int interpolator) {
		this.interpolator = interpolator;
	}

	public void setEdgeInterpolator(int edgeInterpolator) {
		this.edgeInterpolator = edgeInterpolator;
	}

	public void setInterpolatorType(int interpolatorType) {
		this.interpolatorType = interpolatorType;
	}

	public void start() {
		start(false);
	}

	/**
	 * Starts from 0. A running animation goes on as it is unless restart is true.
	 */
	public void start(boolean restart) {
		if (running && !restart) {
			return;
		}
		running = true;
		startTime = SystemClock.uptimeMillis();
		cyclesDone = 0;
		value = 0f;
	}

	public void update() {
		if (!running) {
			return;
		}
		float progress = (float) (SystemClock.uptimeMillis() - startTime) / duration;
		if (progress >= 1f) {
			cyclesDone++;
			if (!cycleForever && cyclesDone >= cycles) {
				running = false;
				value = 1f;
				return;
			}
			startTime = SystemClock.uptimeMillis();
			progress = 0f;
		}
		value = interpolators[interpolatorType == 1 ? edgeInterpolator : interpolator].getInterpolation(progress);
	}

	public boolean isRunning() {
		return running;
	}

	public float getValue() {
		return value;
	}
}
