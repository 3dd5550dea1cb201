package com.elvodex.livewallpaper.tools;

import android.os.SystemClock;

/**
 * Fades in, stays fully visible and fades out: the alpha runs from 0 to 1 over the fade duration,
 * holds at 1 for the fully visible duration and runs back to 0. With cycleForever it then starts
 * over; otherwise it stays hidden until the next startFadeIn.
 */
public class FadeHelper {

	private int fadeDuration;
	private int fullyVisibleDuration;
	private boolean cycleForever;

	private boolean visible;
	private long startTime;
	private float alpha;

	public void setFadeDuration(int fadeDuration) {
		this.fadeDuration = fadeDuration;
	}

	public void setFullyVisibleDuration(int fullyVisibleDuration) {
		this.fullyVisibleDuration = fullyVisibleDuration;
	}

	public void setCycleForever(boolean cycleForever) {
		this.cycleForever = cycleForever;
	}

	public void startFadeIn() {
		visible = true;
		startTime = SystemClock.uptimeMillis();
		alpha = 0f;
	}

	public void update() {
		if (!visible) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		long cycle = 2L * fadeDuration + fullyVisibleDuration;
		if (elapsed >= cycle) {
			if (!cycleForever) {
				visible = false;
				alpha = 0f;
				return;
			}
			startTime += elapsed - elapsed % cycle;
			elapsed %= cycle;
		}
		if (elapsed < fadeDuration) {
			alpha = (float) elapsed / fadeDuration;
		} else if (elapsed < fadeDuration + fullyVisibleDuration) {
			alpha = 1f;
		} else {
			alpha = (float) (cycle - elapsed) / fadeDuration;
		}
	}

	public float getAlpha() {
		return alpha;
	}

	public int getAlphaInt() {
		return (int) (alpha * 255);
	}

	public boolean isVisible() {
		return visible;
	}
}
