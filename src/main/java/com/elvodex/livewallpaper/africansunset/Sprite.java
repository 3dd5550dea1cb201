/*
 * Base for animated scene objects. It holds position, size and animation frame state. update
 * stores the horizontal scroll offset and advances the frame index on a timer. Subclasses draw
 * frame index and bring it back into range in onAnimationEnd. getCenterX and isWithinBounds add
 * the stored offset to left, so they work in on-screen coordinates.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;

import java.util.Random;

public abstract class Sprite implements ISprite {
    protected static final String TAG = "Sprite";

    static final int ANIMATION_FPS = 40;

    protected int type;
    protected int width;
    protected int height;
    protected int numFrames;

    protected float left;
    protected float top;

    protected Context context;
    protected Random gen;
    protected ResourceManager rm;

    protected long drawDelta;

    protected long savedTime = 0;
    protected float offset = 0.0f;
    protected float drawDelay = 1.0f;
    protected float scrollFactor = 1.0f;
    protected float speed;

    protected long lastDrawnTime;
    protected int index = 0;
    /**
     * Despite its name, update uses this as the number of milliseconds between frames, so a value
     * of 200 allows at most five frames per second.
     */
    protected int animationFps = ANIMATION_FPS;
    protected boolean animated = true;
    protected boolean visible;

    public Sprite(Context context, ResourceManager rm, Random gen) {
        this.context = context;
        this.rm = rm;
        this.gen = gen;
        this.visible = true;
    }

    public Sprite(Context context, ResourceManager rm, Random gen, float distanceFactor) {
        this.context = context;
        this.rm = rm;
        this.gen = gen;
        this.visible = true;
    }

    @Override
    public void update(float xOffset) {
        offset = xOffset;
        if (animated) {
            long timeNow = System.currentTimeMillis();
            // The frame moves on only once animationFps ms have passed since the last step; with
            // 200 and a draw every 40 ms, the index advances on every fifth draw.
            if (timeNow - savedTime >= animationFps) {
                index++;
                savedTime = timeNow;
            }
            // Past the last frame, onAnimationEnd(null) is called, and the subclass must bring
            // index back in range before it is used; Wildebeest resets it to 0.
            if (index >= numFrames) {
                onAnimationEnd(null);
            }
        }
    }

    public float getCenterX() {
        // width / 2 is integer division, so a width of 101 puts the center 50 pixels from the left
        // edge.
        return left + offset + width / 2;
    }

    public float getCenterY() {
        return top + height / 2;
    }

    public int getType() {
        return type;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isWithinBounds(float x, float y) {
        // Strict comparisons, so a point exactly on an edge counts as outside.
        return x > left + offset && x < left + offset + width && y > top && y < top + height;
    }

    public void setAnimationFps(int fps) {
        animationFps = fps;
    }
}
