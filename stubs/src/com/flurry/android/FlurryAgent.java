package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Flurry's analytics SDK (service not reachable; the served one lacks these calls): logs the sessions. */
public class FlurryAgent {
    /**
     * This stub only logs, whereas Flurry's SDK starts a reported session.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "session end: " + context.getClass().getSimpleName());
    }
}
