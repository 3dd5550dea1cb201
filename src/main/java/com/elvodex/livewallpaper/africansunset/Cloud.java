/*
 * Moves a cloud bitmap horizontally across the scene and respawns it after a random pause once it
 * leaves, using the same draw, update and resetPosition cycle as Bird but without mirroring or
 * size scaling. resetPosition picks one of two cloud bitmaps through type and fixes the direction
 * to rightward; a Handler queues each respawn.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class Cloud extends Sprite {

    private static final int MOVING_LEFT = 0;
    private static final int MOVING_RIGHT = 1;

    Handler handler = new Handler();
    Matrix matrix = new Matrix();

    float baseLeft = 0;
    float baseTop = 0;

    float xSpeed, ySpeed;

    /**
     * Static, and onPreferenceChanged here does not reload it, so every cloud uses a base of 5.
     */
    static int BASE_SPEED = 5;
    int movementDirection;
    float scale = 1;

    boolean active = true;
    Runnable startFlyingRunnable = new Runnable() {
        @Override
        public void run() {
            active = true;
            resetPosition(baseLeft, baseTop, false);
        }
    };

    public Cloud(Context context, ResourceManager resourceManager, Random random) {
        super(context, resourceManager, random);
        width = resourceManager.cloudBitmaps[0].getWidth();
        height = resourceManager.cloudBitmaps[0].getHeight();

        numFrames = resourceManager.cloudBitmaps.length;
        animationFps = 66;
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        if (active) {
            update(xOffset);

            // The bitmap is chosen by type, set in resetPosition, rather than by the frame index.
            c.drawBitmap(rm.cloudBitmaps[type], matrix, null);
        }
    }

    @Override
    public void update(float xOffset) {
        super.update(xOffset);

        left += xSpeed * Timing.getDrawDelay();
        // Unlike Bird, the full scroll offset is applied, so clouds move with the background.
        matrix.setTranslate(left + xOffset, top);
        switch (movementDirection) {
            case MOVING_LEFT:
                if (left + width < 0) {
                    active = false;
                    rescheduleFlying();
                }
                break;
            case MOVING_RIGHT:
                // A cloud has left once left passes the background's width; it then stays hidden
                // for 2000 to 11999 ms.
                if (left > rm.backgroundBitmap.getWidth()) {
                    active = false;
                    rescheduleFlying();
                }
                break;
        }

    }

    private void rescheduleFlying() {
        handler.removeCallbacks(startFlyingRunnable);
        handler.postDelayed(startFlyingRunnable, gen.nextInt(10000) + 2000);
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
        // Requires at least two cloud bitmaps, since type indexes cloudBitmaps directly.
        type = gen.nextInt(2);
        // Clouds always drift to the right
        movementDirection = 1;

        switch (movementDirection) {
            case MOVING_LEFT:
                left = baseLeft + rm.backgroundBitmap.getWidth();
                top = baseTop;

                xSpeed = -(BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
                break;
            case MOVING_RIGHT:
                left = baseLeft - width;
                // Each respawn uses baseTop as the height and starts one cloud width off the left
                // edge.
                top = baseTop;

                // e.g. nextFloat 0.25 gives (5 + 1) times scaleDownTo.
                xSpeed = (BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
                break;
        }
        // The first placement scatters clouds across the background width rather than starting
        // them off-screen.
        if (firstTime)
            left = rm.backgroundBitmap.getWidth() * gen.nextFloat();
    }

    /**
     * Rerolls only the random part of xSpeed; with the direction fixed rightward, the positive
     * branch applies.
     */
    public void onPreferenceChanged(String key) {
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
