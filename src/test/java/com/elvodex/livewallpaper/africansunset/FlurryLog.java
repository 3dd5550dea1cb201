package com.elvodex.livewallpaper.africansunset;

import org.robolectric.shadows.ShadowLog;

/** Reads what the analytics stand-in logged. */
public class FlurryLog {

    /** Whether the event was logged, with the given text among its parameters. */
    public static boolean logged(String event, String parameter) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith("logEvent " + event + " ") && item.msg.contains(parameter)) {
                return true;
            }
        }
        return false;
    }
}
