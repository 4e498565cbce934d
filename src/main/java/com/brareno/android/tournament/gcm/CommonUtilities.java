/*
 * Constants for push registration, including the log tag that ServerUtilities writes under.
 */
package com.brareno.android.tournament.gcm;

public final class CommonUtilities {
    /** The project number that GCM registers the app under */
    public static final String SENDER_ID = "1041297652386";
    public static final String TAG = "GCM";
}
