/*
 * Describes one selectable animal: its display name, thumbnail drawable, an in-memory enabled
 * flag, and the preference key through which Prefs reports whether the animal is enabled.
 * thumbnailIdToName maps a thumbnail id back to a lowercase animal name.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;

public class AnimalItem {
    int thumbnailId;
    String name, prefKey;
    boolean enabled;

    public AnimalItem(String name, int thumbnailId, boolean enabled) {
        this.thumbnailId = thumbnailId;
        this.name = name;
        // The key is derived once, e.g. "Giraffe" gives "enable_giraffe"; a later setName does not
        // change it.
        this.prefKey = "enable_" + name.toLowerCase();
        this.enabled = enabled;
    }

    public String getPrefKey() {
        return prefKey;
    }

    public void setPrefKey(String prefKey) {
        this.prefKey = prefKey;
    }

    public String getName() {
        return name;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    /**
     * Returns the in-memory flag, which can differ from the stored preference read by
     * isEnabled(Context).
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabled(Context context) {
        return Prefs.getEnableAnimal(context, prefKey);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static String thumbnailIdToName(int id) {
        String name;
        switch (id) {
            case R.drawable.thumb_elephant:
                name = "elephant";
                break;
            case R.drawable.thumb_giraffe:
                name = "giraffe";
                break;
            case R.drawable.thumb_rhino:
                name = "rhino";
                break;
            case R.drawable.thumb_wildebeest:
                name = "wildebeest";
                break;
            // Any unrecognised drawable id falls back to "elephant".
            default:
                name = "elephant";
                break;
        }
        return name;
    }
}
