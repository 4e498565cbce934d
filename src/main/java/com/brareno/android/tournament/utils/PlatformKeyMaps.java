/*
 * Maps the bracket label keys the server sends to localized display names, building a new map from
 * string resources on every call.
 */
package com.brareno.android.tournament.utils;

import android.app.Activity;

import com.brareno.android.tournament.R;

import java.util.HashMap;
import java.util.Map;

public class PlatformKeyMaps {

    /** The API's bracket label keys to their display names */
    public static Map<String, String> getBracketLabels(Activity activity) {
        Map<String, String> labels = new HashMap<String, String>();
        // Only these three keys get an entry, so callers must handle a missing key themselves.
        labels.put("main", activity.getString(R.string.bracket_main));
        labels.put("upper_bracket", activity.getString(R.string.bracket_upper));
        labels.put("elimination", activity.getString(R.string.bracket_elimination));
        return labels;
    }
}
