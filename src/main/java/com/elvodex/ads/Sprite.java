/*
 * Abstract base for sprites that holds shared position, size and drawing state and answers hit
 * tests. A sprite's position is the sum of layered values: the parent's origin, a base position,
 * its own left/top, and a horizontal scroll offset that update stores. Subclasses supply the
 * remaining interface methods.
 */
package com.elvodex.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.elvodex.livewallpaper.africansunset.ResourceManager;

import java.util.Random;

public abstract class Sprite implements ISprite {
    protected static final String LOGTAG = "Sprite";
    public static final int DIR_LEFT = 0;
    public static final int DIR_RIGHT = 1;
    final static float DEFAULT_ROTATION = 0;
    final static float DEFAULT_SCALE = 1.0f;
    final static int MAX_ALPHA_INT = 255;
    /**
     * Evaluates to zero, so hit tests get no extra margin unless a subclass changes
     * withinBoundsPadding.
     */
    final static float DEFAULT_WITHIN_BOUNDS_PADDING = 0
            * ResourceManager.scale;
    final static int DEFAULT_ANIMATION_FPS = 40;

    protected Context context;
    protected ResourceManager rm;
    protected Random gen;

    /* Location and dimensions */
    protected long savedTime = 0;

    protected float parentLeft = 0;
    protected float parentTop = 0;
    protected float baseLeft = 0;
    protected float baseTop = 0;
    protected float left = 0;
    protected float top = 0;
    /**
     * Horizontal scroll offset, held as a whole number by update.
     */
    protected double offset = 0;

    protected float scrollFactor = 1.0f;
    protected float speed;
    protected int index = 0;
    protected int width;
    protected int height;
    protected boolean animated = true;

    /* Drawing */
    protected Matrix matrix = new Matrix();
    protected Paint paint = new Paint();
    protected float scale = DEFAULT_SCALE;
    protected float rotation = DEFAULT_ROTATION;
    protected int color = Color.WHITE;
    protected long drawDelta;
    protected long lastDrawnTime;

    /* Misc */
    protected int type, number;

    protected float withinBoundsPadding = DEFAULT_WITHIN_BOUNDS_PADDING;
    protected boolean visible;

    /**
     * The shorter constructor passes -1 for number; every sprite starts visible.
     */
    public Sprite(Context context, ResourceManager resourceManager,
            Random random, int number) {
        this.context = context;
        this.rm = resourceManager;
        this.gen = random;
        this.visible = true;
        this.number = number;
    }

    public Sprite(Context context, ResourceManager resourceManager, Random random) {
        this(context, resourceManager, random, -1);
    }

    @Override
    public void update(float xOffset) {
        // The cast drops the fraction toward zero before widening back, so an xOffset of -12.7 is
        // stored as -12.0.
        offset = (int) xOffset;
    }

    protected float getLeftX() {
        // Absolute X in unscaled units; scale is not applied here, unlike in isWithinBounds.
        return parentLeft + baseLeft + left + (float) offset;
    }

    protected float getTopY() {
        return parentTop + baseTop + top;
    }

    protected float getCenterX() {
        // width / 2 is integer division, so a width of 101 puts the center 50 units from the left
        // edge.
        return getLeftX() + width / 2;
    }

    protected float getCenterY() {
        return getTopY() + height / 2;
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

    /**
     * Tests a point against the sprite's rectangle with every position part multiplied by scale
     * and widened by withinBoundsPadding on each side. Comparisons are strict, so a point exactly
     * on an edge is outside. Example with scale 2, all origins 0, offset 10, width 30 and padding
     * 0: x must lie strictly between 20 and 80.
     */
    public boolean isWithinBounds(float x, float y) {
        return x > parentLeft * scale + baseLeft * scale + left * scale
                + offset * scale - withinBoundsPadding
                && x < parentLeft * scale + baseLeft * scale + left * scale
                        + offset * scale + width * scale
                        + withinBoundsPadding
                && y > parentTop * scale + baseTop * scale + top * scale
                        - withinBoundsPadding
                && y < parentTop * scale + baseTop * scale + top * scale
                        + height * scale + withinBoundsPadding;
    }
}
