/*
 * Animates one bird flying straight across the scene in a random direction, size and speed, and
 * uses a Handler to respawn it after a random pause once it leaves. Each drawn frame calls update,
 * which advances left by xSpeed times Timing.getDrawDelay() and rebuilds the matrix. resetPosition
 * picks fresh random parameters, and the static BASE_SPEED, set from preferences, feeds every
 * bird's speed.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class Bird extends Sprite {

    private static final int MOVING_LEFT = 0;
    private static final int MOVING_RIGHT = 1;

    /**
     * Created on the constructing thread, so startFlyingRunnable runs on that thread's Looper.
     */
    Handler handler = new Handler();
    Matrix matrix = new Matrix();

    float baseLeft = 0;
    float baseTop = 0;

    float xSpeed, ySpeed;

    /**
     * Static, so a preference change handled by any one bird changes the base speed for every
     * bird.
     */
    static int BASE_SPEED = 6;
    int movementDirection;
    float scale = 1;

    boolean active = true;
    /**
     * Reactivates the bird and respawns it at the base position saved by the last resetPosition.
     */
    Runnable startFlyingRunnable = new Runnable() {
        @Override
        public void run() {
            active = true;
            resetPosition(baseLeft, baseTop, false);
        }
    };

    public Bird(Context context, ResourceManager resourceManager, Random random) {
        super(context, resourceManager, random);
        width = resourceManager.birdBitmaps[0].getWidth();
        height = resourceManager.birdBitmaps[0].getHeight();

        numFrames = resourceManager.birdBitmaps.length;
        animationFps = 66;
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        if (active) {
            // Scaling the offset by the bird's size makes smaller birds shift less as the
            // wallpaper scrolls: with scale 0.5, an offset of -200 moves the bird by only -100.
            update(xOffset * scale);
            // index selects the animation frame and returns to 0 when the animation ends.
            c.drawBitmap(rm.birdBitmaps[index], matrix, null);
        }
    }

    @Override
    public void update(float xOffset) {
        super.update(xOffset);

        // Movement builds up in left only; the scroll offset is applied afterwards through the
        // matrix, so it does not add up across frames.
        left += xSpeed * Timing.getDrawDelay();
        matrix.setTranslate(left + xOffset, top);
        switch (movementDirection) {
            case MOVING_LEFT:
                // Mirror the bitmap so the bird faces left
                matrix.postScale(-1, 1, getCenterX(), getCenterY());

                // Once fully past the left edge the bird stops drawing and updating until the
                // respawn runnable fires.
                if (left + width < 0) {
                    active = false;
                    rescheduleFlying();
                }
                break;
            case MOVING_RIGHT:
                if (left > rm.backgroundBitmap.getWidth()) {
                    active = false;
                    rescheduleFlying();
                }
                break;
        }

        // Scaling comes last, so it is applied around the center after the translation and any
        // mirroring.
        matrix.postScale(scale, scale, getCenterX(), getCenterY());

    }

    private void rescheduleFlying() {
        // Dropping any pending callback keeps at most one respawn queued; the pause is 2000 to
        // 6999 ms.
        handler.removeCallbacks(startFlyingRunnable);
        handler.postDelayed(startFlyingRunnable, gen.nextInt(5000) + 2000);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        index = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void resetPosition(float baseLeft, float baseTop, boolean firstTime) {
        this.baseLeft = baseLeft;
        this.baseTop = baseTop;
        // Size factor from 0.5 up to but not including 1.0, also used to scale the scroll offset
        // in draw.
        scale = gen.nextFloat() * 0.5f + 0.5f;
        movementDirection = gen.nextInt(2);

        switch (movementDirection) {
            case MOVING_LEFT:
                left = baseLeft + 3700 * ResourceManager.scaleDownTo;
                top = baseTop + gen.nextFloat() * ResourceManager.maxDimension * 0.65f;

                // Speed is BASE_SPEED plus a random 0 to 4, times scaleDownTo; e.g. BASE_SPEED 6
                // and nextFloat 0.5 give -8 times scaleDownTo.
                xSpeed = -(BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
                break;
            case MOVING_RIGHT:
                left = baseLeft - width;
                top = baseTop + gen.nextFloat() * ResourceManager.maxDimension * 0.65f;

                xSpeed = (BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
                break;
        }
        // On the first placement the bird starts at a random x across the 3700-unit span, ignoring
        // baseLeft, instead of at an edge.
        if (firstTime)
            left = 3700 * ResourceManager.scaleDownTo * gen.nextFloat();
    }

    public void onPreferenceChanged(String key) {
        // Reads the speed setting on every preference change, whatever the key, and rerolls only
        // xSpeed, keeping position and direction.
        BASE_SPEED = Prefs.getBirdSpeed(context);
        switch (movementDirection) {
            case MOVING_LEFT:
                xSpeed = -(BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
                break;
            case MOVING_RIGHT:
                xSpeed = (BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
                break;
        }

    }
}
