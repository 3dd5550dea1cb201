package com.elvodex.livewallpaper.africansunset;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
