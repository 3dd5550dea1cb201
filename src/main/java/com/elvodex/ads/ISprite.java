package com.elvodex.ads;

import android.graphics.Canvas;

/**
 * A sprite of the ad layer: drawn over the scene, placed against the screen and told of
 * preference changes.
 */
public interface ISprite {
    public void draw(Canvas c, float xOffset);

    public void update(float xOffset);

    public void resetPosition(float baseLeft, float baseTop);

    public void onPreferenceChanged(String key);
}
