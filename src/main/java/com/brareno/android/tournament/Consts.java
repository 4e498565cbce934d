/*
 * App-wide constants: the locale and timestamp pattern that Event uses to parse and format times,
 * the app folder on external storage, and the key strings that callers store data under.
 */
package com.brareno.android.tournament;

import android.os.Environment;

import java.util.Locale;

public class Consts {
    public static final Locale LOCALE = Locale.US;
    /**
     * Worked out once, when the class loads, and it always ends in a slash.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/tournament/";
    /** TournamentApp.onCreate appends the video extension */
    public static String VIDEO_FILE_PATH = APP_DIR + "video";
    public static final String AUTH_DATA_KEY = "AUTH_DATA";
    public static final String SITE_ID_KEY = "SITE_ID";
    public static final String ANNOUNCEMENT_ID_KEY = "ANNOUNCEMENT_ID";
    public static final String GENERAL_TIME_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String KEY_FRAGMENT_DATA_OBJECT = "KEY_FRAGMENT_DATA_OBJECT";
    public static final String KEY_FRAGMENT_TAG = "KEY_FRAGMENT_TAG";
}
