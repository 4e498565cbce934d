package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google's GCM client (push service, not served): keeps the app's registration id in
 * its own preferences; register gives a new one at once, unregister clears it.
 */
public final class GCMRegistrar {
    private static final String PREFS = "gcm_stand_in";
    private static final String KEY = "regId";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY, "");
    }

    /**
     * Ignores senderIds and stores an id at once, whereas real GCM delivers the id later and
     * asynchronously.
     */
    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString(KEY, "APA91" + UUID.randomUUID().toString().replace("-", "")).commit();
    }

    public static void unregister(Context context) {
        prefs(context).edit().remove(KEY).commit();
    }

    public static void onDestroy(Context context) {
    }
}
