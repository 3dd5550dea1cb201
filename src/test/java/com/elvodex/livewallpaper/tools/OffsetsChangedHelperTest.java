/*
 * Checks OffsetsChangedHelper, which eases the wallpaper's x offset toward the launcher's value,
 * and Timing's frame delay, both driven by Robolectric's clock. helperAt makes a helper that is
 * not in preview mode; the tests show its 2000 as the easing time in milliseconds. offsetsChanged
 * must be called once per frame: it moves the current offset along and reports whether the offset
 * moved, and getCurrentOffsetX reads the result.
 */
package com.elvodex.livewallpaper.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The easing of the wallpaper's offset, its screen edges, and Timing's frame delay. */
@RunWith(RobolectricTestRunner.class)
public class OffsetsChangedHelperTest {

    static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    /** A helper that has drawn its first frame at the given offset. */
    static OffsetsChangedHelper helperAt(float offset) {
        OffsetsChangedHelper helper = new OffsetsChangedHelper(2000, false);
        helper.onOffsetsChanged(offset, 0.5f, 0.25f, 0f, 0, 0);
        // The first call after the first offset always reports a change, so the scene is drawn at
        // once.
        assertTrue(helper.offsetsChanged());
        return helper;
    }

    @Test
    public void firstOffsetIsTakenAtOnceLaterOnesEaseToTheTarget() {
        OffsetsChangedHelper helper = helperAt(0.25f);
        assertEquals(0.25f, helper.getCurrentOffsetX(), 0f);
        // With no new offset the second call reports nothing, and the value was taken without
        // easing.
        assertFalse(helper.offsetsChanged());

        helper.onOffsetsChanged(0.75f, 0.5f, 0.25f, 0f, 0, 0);
        advance(500);
        assertTrue(helper.offsetsChanged());
        // At 500 ms of a 2000 ms ease, the offset lies strictly between 0.25 and 0.75.
        float quarter = helper.getCurrentOffsetX();
        assertTrue(quarter > 0.25f && quarter < 0.75f);
        advance(500);
        assertTrue(helper.offsetsChanged());
        assertTrue(helper.getCurrentOffsetX() > quarter && helper.getCurrentOffsetX() < 0.75f);
        advance(1000);
        // At 2000 ms the ease is over: the offset is exactly 0.75 and no change is reported.
        assertFalse(helper.offsetsChanged());
        assertEquals(0.75f, helper.getCurrentOffsetX(), 0f);
    }

    @Test
    public void touchDownRebasesTheEasingWhereTheSceneIs() {
        OffsetsChangedHelper helper = helperAt(0.25f);
        helper.onOffsetsChanged(0.75f, 0.5f, 0.25f, 0f, 0, 0);
        advance(500);
        helper.offsetsChanged();
        float here = helper.getCurrentOffsetX();

        // A touch down restarts the ease from where the scene is now: the base delta becomes
        // target − current, for example 0.75 − here. The offset does not jump and still reaches
        // 0.75 after a full 2000 ms.
        helper.onTouchChangeOffsets(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        assertEquals(0.75f - here, helper.getBaseDeltaX(), 1e-6f);
        assertTrue(helper.offsetsChanged());
        assertEquals(here, helper.getCurrentOffsetX(), 1e-6f);
        advance(2000);
        helper.offsetsChanged();
        assertEquals(0.75f, helper.getCurrentOffsetX(), 0f);
    }

    @Test
    public void previewStaysCentred() {
        // In preview mode the launcher's offset of 0 is ignored, and after 3000 ms the offset is
        // still 0.5.
        OffsetsChangedHelper helper = new OffsetsChangedHelper(2000, true);
        helper.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        helper.offsetsChanged();
        advance(3000);
        helper.offsetsChanged();
        assertEquals(0.5f, helper.getCurrentOffsetX(), 0f);
    }

    @Test
    public void edgesFollowTheLauncherStep() {
        OffsetsChangedHelper helper = helperAt(0.5f);
        // A step of 0.25 gives 4 screens (1 / 0.25), with edge thresholds at 0.1875 and 0.8125,
        // which are symmetric about 0.5.
        assertEquals(4, helper.getPossibleHomescreenScreenCount());
        assertEquals(0.1875f, helper.getFirstHomescreenScreenThreshold(), 1e-6f);
        assertEquals(0.8125f, helper.getLastHomescreenScreenThreshold(), 1e-6f);

        // Moving toward 0.1 goes below the first threshold, so it counts as swiping to the left
        // edge only.
        helper.onOffsetsChanged(0.1f, 0.5f, 0.25f, 0f, 0, 0);
        advance(100);
        helper.offsetsChanged();
        assertTrue(helper.swipingToLeftEdge());
        assertFalse(helper.swipingToRightEdge());

        // A step of 0 gives no reliable screen count; the count becomes -1 and edge swipes are no
        // longer reported.
        helper.onOffsetsChanged(0.5f, 0.5f, 0f, 0f, 0, 0);
        assertFalse(helper.hasReliableHomescreenScreenCount());
        assertEquals(-1, helper.getPossibleHomescreenScreenCount());
        assertFalse(helper.swipingToLeftEdge());
    }

    @Test
    public void drawDelayScalesTheTimeSinceTheLastFrame() {
        // The delay is the time since the last update divided by 100 ms: 0 on the first update,
        // and 0.25 after 25 ms.
        Timing timing = new Timing();
        timing.update();
        assertEquals("first frame", 0f, Timing.getDrawDelay(), 0f);
        advance(25);
        timing.update();
        assertEquals(0.25f, Timing.getDrawDelay(), 1e-6f);
        advance(150);
        timing.update();
        // 150 ms gives 1.5, but getDrawDelay() caps it at 1 while getDrawDelay(false) returns the
        // uncapped 1.5.
        assertEquals("a slow frame moves a whole step", 1f, Timing.getDrawDelay(), 0f);
        assertEquals(1.5f, Timing.getDrawDelay(false), 1e-6f);
        advance(600);
        timing.update();
        // After 600 ms the gap counts as a pause, and the delay is 0 even uncapped.
        assertEquals("after a long pause", 0f, Timing.getDrawDelay(false), 0f);
    }
}
