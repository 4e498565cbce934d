/*
 * Sends the push registration id to the app server and, only when that call succeeds, records in
 * preferences that push is registered.
 */
package com.brareno.android.tournament.gcm;

import android.content.Context;
import android.util.Log;

import com.brareno.android.tournament.TournamentPrefs;
import com.brareno.android.tournament.webservices.Api;
import com.brareno.android.tournament.webservices.Operation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ServerUtilities {

    /** Posts the GCM registration id to the app server; true, and push marked registered, when it took it */
    public static boolean register(Context context, String regId) throws UnsupportedEncodingException {
        // Encoded so that any characters in the id can't break the form-style parameter string.
        String params = "regId=" + URLEncoder.encode(regId, "UTF-8");
        try {
            Api.getInstance().call(Operation.REGISTER_DEVICE, params, null);
        } catch (IOException e) {
            Log.e(CommonUtilities.TAG, "The server did not take the registration: " + e.getMessage());
            // The preference stays unchanged here, so a later call can try to register again.
            return false;
        }
        TournamentPrefs.setHasPushRegistered(context, true);
        return true;
    }
}
