/*
 * Measures the time between update calls and stores the result in shared static frame state.
 * RUN_SLOW flags a gap of 100 ms or more, and setDrawDelay turns the gap into a scale factor that
 * getDrawDelay hands to animations. Whichever instance calls update therefore sets what every
 * static caller reads.
 */
package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.africansunset.Prefs;

public class Timing {

	public static final String LOGTAG = Prefs.createLogtag(Timing.class.getSimpleName());

	private long lastFpsLogTime;
	private int fps;

	private long lastDrawnTime;
	public static long currentFrameStartTime;
	public static long currentFrameEndTime;
	private long deltaTime;
	public static final float DRAW_DELAY_SCALE_FACTOR = 100f;
	public static final int MAX_TIME_TO_DRAW = 500;
	public static boolean USE_SMOOTHER_ANIMATIONS = true;

	public static boolean RUN_SLOW = false;
	public static final int TARGET_FPS_PER_FRAME_MS = 100;

	public static final int DEFAULT_ANIMATION_FPS = 40;

	public static boolean DEFAULT_ALLOW_SLOW_RUNNING = true;


	private static float drawDelay;
	private float drawDelta;

	public Timing() {
		lastFpsLogTime = 0;

		currentFrameStartTime = System.currentTimeMillis();
	}

	public void update() {

		currentFrameEndTime = System.currentTimeMillis();
		deltaTime = currentFrameEndTime - currentFrameStartTime;

		if (deltaTime < TARGET_FPS_PER_FRAME_MS) {
			RUN_SLOW = false;
		}
		else {
			RUN_SLOW = true;
		}

		// The start time is taken again after the delta, so the next update measures from here;
		// the fps counter restarts once more than 1000 ms have passed since its last reset.
		currentFrameStartTime = System.currentTimeMillis();
		if ((currentFrameStartTime - lastFpsLogTime) > 1000) {
			lastFpsLogTime = currentFrameStartTime;
			fps = 0;
		}

		setDrawDelay();

	}

	public void updateFps() {
		fps++;
	}

	/**
	 * Scales the time since the last drawn frame; a first frame or a long pause gives no delay.
	 */
	public void setDrawDelay() {
		drawDelta = currentFrameStartTime - lastDrawnTime;
		// For example, a 40 ms gap gives 40 / 100 = 0.4, while a 600 ms gap exceeds
		// MAX_TIME_TO_DRAW and gives 0.
		drawDelay = drawDelta / DRAW_DELAY_SCALE_FACTOR;

		if (lastDrawnTime == 0 || drawDelta > MAX_TIME_TO_DRAW) {
			drawDelay = 0;
		}

		lastDrawnTime = currentFrameStartTime;
	}

	public static float getDrawDelay() {
		return getDrawDelay(DEFAULT_ALLOW_SLOW_RUNNING);
	}

	public static float getDrawDelay(boolean allowSlowRunning) {
		// Returns 1 instead when smoothing is off, or when the frame ran slow and slow running is
		// allowed.
		if (USE_SMOOTHER_ANIMATIONS && !(RUN_SLOW && allowSlowRunning))
			return drawDelay;
		else
			return 1f;
	}

}
