package com.elvodex.ads;

/**
 * Told by AdManager when the display of an ad of an AdPrefs type starts.
 */
public interface IAdListener {
    public void onDisplayStart(int type);
}
