/*
 * Handles the answer to a write-permission query by saving the returned flag for the currently
 * selected tournament's id. A failure is only logged, so any permission stored earlier is kept.
 */
package com.brareno.android.tournament.ui.fragments.callbacks;

import android.app.Activity;
import android.util.Log;

import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.TournamentPrefs;
import com.brareno.android.tournament.gson.CanWrite;
import com.brareno.android.tournament.webservices.Callback;

/** Stores the write permission of the current tournament */
public class CanWriteCallback implements Callback<CanWrite> {

    private static final String TAG = CanWriteCallback.class.getSimpleName();
    /** May be null: TournamentPrefs doesn't need it */
    private final Activity mActivity;

    public CanWriteCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onServiceSuccess(CanWrite... response) {
        // Reads only the first element, so the response must hold at least one; the tournament id
        // is read when the answer arrives, not when the call was made.
        TournamentPrefs.setTourneyWritePermission(mActivity,
                TournamentApp.getCurrentlySelectedTournament().getId(), response[0].canWrite);
    }

    @Override
    public void onServiceError(String errorMessage) {
        Log.e(TAG, "Couldn't fetch the write permission: " + errorMessage);
    }
}
