/*
 * Stand-in for the Flurry analytics service, which is not to be had here: each call is written to
 * android.util.Log under the tag "FlurryAgent" and goes nowhere else.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void setUseHttps(boolean useHttps) {
        Log.i(TAG, "setUseHttps " + useHttps);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void setVersionName(String versionName) {
        Log.i(TAG, "setVersionName " + versionName);
    }

    public static void setLogEvents(boolean logEvents) {
        Log.i(TAG, "setLogEvents " + logEvents);
    }

    public static void setLogEnabled(boolean logEnabled) {
        Log.i(TAG, "setLogEnabled " + logEnabled);
    }

    public static void setLogLevel(int logLevel) {
        Log.i(TAG, "setLogLevel " + logLevel);
    }

    /**
     * The apiKey is ignored and no session opens, unlike Flurry, which starts a session for the
     * app that key names.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    public static void onPageView() {
        Log.i(TAG, "onPageView");
    }
}
