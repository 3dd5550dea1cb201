/*
 * Checks, under Robolectric, both ways LaunchActivity can go. When the preview screen can be
 * started, the activity sends a CHANGE_LIVE_WALLPAPER intent naming LiveWallpaperService and stays
 * open until that screen returns a result. When no activity resolves the intent, it shows an alert
 * instead, and clicking the alert's positive button is what finishes it.
 */
package com.elvodex.livewallpaper.africansunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher entry: it opens this wallpaper's preview and closes when that returns. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void asksForThePreviewAndFinishesOnItsResult() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
        ComponentName wallpaper = preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());
        assertFalse(activity.isFinishing());

        // receiveResult delivers the result as though the preview screen had returned; the test
        // sends RESULT_OK with null data.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPreviewScreenTheAlertsOkCloses() {
        // With checkActivities(true), Robolectric makes startActivity fail for intents that no
        // registered activity resolves, so the preview intent cannot start and the activity takes
        // its alert path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertFalse(activity.isFinishing());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click handling reaches the activity through messages posted to the
        // main looper; idling the looper runs them before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
