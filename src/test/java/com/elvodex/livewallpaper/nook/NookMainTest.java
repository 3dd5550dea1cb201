/*
 * Opens NookMain and checks that it shows the wallpaper's description string and that each of its
 * three buttons does its job. One button starts the live wallpaper chooser, one opens Prefs and
 * one finishes the activity.
 */
package com.elvodex.livewallpaper.nook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvodex.livewallpaper.africansunset.Prefs;
import com.elvodex.livewallpaper.africansunset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Nook screen: the wallpaper's description, and its three buttons. */
@RunWith(RobolectricTestRunner.class)
public class NookMainTest {

    @Test
    public void describesTheWallpaperAndItsButtonsWork() {
        NookMain activity = Robolectric.buildActivity(NookMain.class).setup().get();
        assertEquals(activity.getString(R.string.description),
                ((TextView) activity.findViewById(R.id.nook_main_description_text)).getText().toString());

        // The button has to start a CHANGE_LIVE_WALLPAPER intent, the same action LaunchActivity
        // uses.
        activity.findViewById(R.id.nook_main_open_wallpaper_menu_button).performClick();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER",
                shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.nook_main_open_this_lw_settings_button).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Prefs.class.getName(), settings.getComponent().getClassName());

        // Closing only finishes this activity; no intent is checked for it.
        activity.findViewById(R.id.nook_main_close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
