/*
 * Checks the settings screen Prefs, the animal list ItemSelectActivity and the static getters of
 * Prefs, all reading the default SharedPreferences. FlurryLog confirms that each choice is logged
 * with its readable name. Robolectric gives each test a fresh application, so the defaults test
 * sees no values stored by other tests.
 */
package com.elvodex.livewallpaper.africansunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper's settings screen, its animal selection, and the rules of Prefs. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsScreenStoresAndLogsChoicesAndOpensItsLinks() {
        Prefs activity = Robolectric.buildActivity(Prefs.class).setup().get();
        // Runs the work that setup posted before the title and the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("African Sunset Settings", activity.getTitle().toString());

        ListPreference birdAmount = (ListPreference) activity.findPreference("bird_amount");
        // setValue stores the value directly with no click. Both the getter and the log entry that
        // follow have to come from the stored change alone.
        birdAmount.setValue("15");
        assertEquals(15, Prefs.getBirdAmount(activity));
        // The log shows the entry's name, "15 birds", not the stored value "15"; the same holds
        // for "9" logged as "Fast".
        assertTrue(FlurryLog.logged("bird_amount", "value=15 birds"));
        ((ListPreference) activity.findPreference("bird_speed")).setValue("9");
        assertTrue(FlurryLog.logged("bird_speed", "value=Fast"));

        // A user's click on a row of the list: the glare checkbox, then the two links.
        ListView list = activity.getListView();
        // Item clicks are made with no row view. Position 2 is the glare checkbox, which turns
        // glare from its default of enabled to disabled.
        list.performItemClick(null, 2, 2);
        assertFalse(Prefs.getEnableGlare(activity));
        assertTrue(FlurryLog.logged("glare", "value=disabled"));

        list.performItemClick(null, 4, 4);
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemSelectActivity.class.getName(), choose.getComponent().getClassName());
        // The empty parameter matches any message, so only the event name is checked.
        assertTrue(FlurryLog.logged("choose_animals_pressed", ""));

        // Position 5 opens the URL from the get_more_live_wallpapers_url string in a view intent.
        list.performItemClick(null, 5, 5);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.get_more_live_wallpapers_url), more.getDataString());
    }

    @Test
    public void animalListShowsAndWritesEachAnimalsSetting() {
        // Rhino is stored as disabled before the activity is built, so its row must start
        // unchecked.
        prefs().edit().putBoolean("enable_rhino", false).commit();
        ItemSelectActivity activity = Robolectric.buildActivity(ItemSelectActivity.class).setup().get();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        String[] names = { "Elephant", "Giraffe", "Rhino", "Wildebeest" };
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.animal_name_text)).getText().toString());
            assertTrue(((ImageView) row.findViewById(R.id.thumbnail_icon)).getDrawable() instanceof BitmapDrawable);
            // Only index 2, Rhino, is unchecked. The other animals show their default of enabled.
            assertEquals(i != 2, ((CheckBox) row.findViewById(R.id.enabled_checkbox)).isChecked());
        }

        ((CheckBox) adapter.getView(1, null, list).findViewById(R.id.enabled_checkbox)).performClick();
        assertFalse(Prefs.getEnableGiraffes(activity));
        ((CheckBox) adapter.getView(2, null, list).findViewById(R.id.enabled_checkbox)).performClick();
        assertTrue(Prefs.getEnableRhinos(activity));
    }

    @Test
    public void getNameFromArrayValuesFindsTheEntryOrNothing() {
        assertEquals("20 birds", Prefs.getNameFromArrayValues(R.array.bird_amount_entries, R.array.bird_amount_values, "20"));
        // "7" is not among the values, so the result is the empty string rather than null.
        assertEquals("", Prefs.getNameFromArrayValues(R.array.bird_amount_entries, R.array.bird_amount_values, "7"));
    }

    @Test
    public void gettersDefaultToTheSettingsDefaults() {
        // With nothing stored, the amount is 10 ("10 birds") and the speed is 6 ("Normal"); glare,
        // baby animals and wildebeests are on, and isLite is false.
        assertEquals(10, Prefs.getBirdAmount(RuntimeEnvironment.getApplication()));
        assertEquals(6, Prefs.getBirdSpeed(RuntimeEnvironment.getApplication()));
        assertEquals("10 birds", Prefs.getBirdAmountName());
        assertEquals("Normal", Prefs.getBirdSpeedName());
        assertTrue(Prefs.getEnableGlare(RuntimeEnvironment.getApplication()));
        assertTrue(Prefs.getEnableBabyAnimals(RuntimeEnvironment.getApplication()));
        assertTrue(Prefs.getEnableWildebeests(RuntimeEnvironment.getApplication()));
        assertFalse(Prefs.isLite(RuntimeEnvironment.getApplication()));
    }
}
