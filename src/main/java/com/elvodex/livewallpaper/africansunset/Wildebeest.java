/*
 * Walks a wildebeest, optionally with a smaller calf, across the background from one edge to the
 * other. resetPosition picks a random direction, a start just beyond an edge and a speed. Each
 * draw calls update, which moves the sprite, builds the two bitmap matrices and checks whether the
 * sprite has left the scene. Leaving the scene deactivates the sprite and posts
 * startWalkingRunnable after a random delay, which reactivates it and calls resetPosition again.
 * onPreferenceChanged applies the enable and calf toggles and draws a new speed.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class Wildebeest extends Sprite {
    static int BASE_SPEED = 3;

    /**
     * Created when the field is set, so delayed restarts run on the thread that constructs the
     * sprite.
     */
    Handler handler = new Handler();
    Matrix matrix = new Matrix();
    float baseLeft = 0;
    float baseTop = 0;
    float scale = 1;

    boolean active = true;
    boolean enabled = true;

    Matrix babyMatrix = new Matrix();
    boolean hasBaby = false;

    int movementDirection;
    
    public Wildebeest(Context context, ResourceManager rm, Random gen) {
        super(context, rm, gen);
        width = rm.wildebeestBitmaps[0].getWidth();
        height = rm.wildebeestBitmaps[0].getHeight();
        numFrames = rm.wildebeestBitmaps.length;
        animationFps = 200;
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        // update is called only from here, so the animal moves only while it is active, enabled
        // and being drawn; the calf reuses the same frame with its own matrix.
        if (active && enabled) {
            update(xOffset);
            c.drawBitmap(rm.wildebeestBitmaps[index], matrix, null);
            if (hasBaby) {
                c.drawBitmap(rm.wildebeestBitmaps[index], babyMatrix, null);
            }
        }
    }

    float xSpeed;
    float ySpeed;

    @Override
    public void update(float xOffset) {
        super.update(xOffset);
        // Movement per draw is xSpeed times Timing.getDrawDelay().
        left += xSpeed * Timing.getDrawDelay();

        // matrix uses xOffset and babyMatrix uses offset; super.update has just set these to the
        // same value.
        matrix.setTranslate(left + xOffset, top);
        babyMatrix.setTranslate(left + offset + babyXOffset, top + babyYOffset);

        switch (movementDirection) {
        case MOVING_LEFT:
            // Left walkers use the bitmap mirrored about its own center.
            matrix.postScale(-1, 1, getCenterX(), getCenterY());
            babyMatrix.postScale(-1, 1, left + offset + babyXOffset + width / 2, top + babyYOffset
                    + height / 2);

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

        // The calf is drawn at 40% size, scaled about the center of its full-size position and
        // applied after any mirroring.
        babyMatrix.postScale(0.4f, 0.4f, left + offset + babyXOffset + width / 2, top + babyYOffset
                + height / 2);
    }

    private boolean isPastLeftSceneEdge() {
        if (hasBaby) {
            // With a calf, the exit waits for the calf too: for a left walker it sits 185 *
            // scaleDownTo to the right, and for a right walker the same distance to the left.
            return left + width + babyXOffset < 0;
        } else {
            return left + width < 0;
        }
    }

    private boolean isPastRightSceneEdge() {
        if (hasBaby) {
            return left + babyXOffset > rm.backgroundBitmap.getWidth();
        } else {
            return left > rm.backgroundBitmap.getWidth();
        }
    }

    private void rescheduleWalking() {
        handler.removeCallbacks(startWalkingRunnable);
        // The restart delay is 2000 to 11999 ms, from nextInt(10000) + 2000.
        handler.postDelayed(startWalkingRunnable, gen.nextInt(10000) + 2000);
    }

    float babyXOffset;
    float babyYOffset;

    private static final int MOVING_LEFT = 0;
    private static final int MOVING_RIGHT = 1;

    @Override
    public void resetPosition(float baseLeft, float baseTop, boolean firstTime) {
        this.baseLeft = baseLeft;
        this.baseTop = baseTop;

        // nextInt(2) returns 0 or 1, the values of MOVING_LEFT and MOVING_RIGHT.
        movementDirection = gen.nextInt(2);
        switch (movementDirection) {
        case MOVING_LEFT:
            // Left walkers start just past the right edge, and right walkers start one width
            // before baseLeft.
            left = rm.backgroundBitmap.getWidth() + baseLeft;
            top = ResourceManager.scaleDownTo * 783 + baseTop;
            babyXOffset = 185 * ResourceManager.scaleDownTo;
            babyYOffset = 75 * ResourceManager.scaleDownTo;
            // The speed magnitude lies in [3, 7) times scaleDownTo; for example, nextFloat 0.5 at
            // scale 0.5 gives -(3 + 2) * 0.5 = -2.5.
            xSpeed = -(BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
            break;
        case MOVING_RIGHT:
            left = baseLeft - width;
            top = ResourceManager.scaleDownTo * 783 + baseTop;
            babyXOffset = -185 * ResourceManager.scaleDownTo;
            babyYOffset = 75 * ResourceManager.scaleDownTo;
            xSpeed = (BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
            break;
        }
        // The first placement scatters the animal across the background width, so it does not wait
        // to enter from an edge.
        if (firstTime) {
            left = rm.backgroundBitmap.getWidth() * gen.nextFloat();
        }
    }

    /**
     * Re-reads both toggles and draws a new speed that keeps the sign of the current direction.
     */
    public void onPreferenceChanged(String key) {
        enabled = Prefs.getEnableWildebeests(context);
        hasBaby = Prefs.getEnableBabyAnimals(context);
        switch (movementDirection) {
        case MOVING_LEFT:
            xSpeed = -(BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
            break;
        case MOVING_RIGHT:
            xSpeed = (BASE_SPEED + gen.nextFloat() * 4) * ResourceManager.scaleDownTo;
            break;
        }
    }

    Runnable startWalkingRunnable = new Runnable() {
        @Override
        public void run() {
            active = true;
            resetPosition(baseLeft, baseTop, false);
        }
    };

    /**
     * Wraps the frame index back to 0 when Sprite.update runs past the last frame.
     */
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
