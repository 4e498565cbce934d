/*
 * Builds the main menu rows for a chosen tournament into a shared list that the main menu's
 * adapter fills itself from.
 */
package com.brareno.android.tournament.content;

import android.content.Context;

import com.brareno.android.tournament.R;
import com.brareno.android.tournament.gson.Tournament;

import java.util.ArrayList;

/** The main menu's rows; row 0 is the tournament's header */
public class MainMenuContent {
    /**
     * Final and refilled in place, so anyone holding this list sees each new set of rows.
     */
    public final ArrayList<BaseMenuItem> items = new ArrayList<BaseMenuItem>();
    private Context mContext;

    public MainMenuContent(Context context) {
        mContext = context;
    }

    public void populateMainMenu(Tournament tournament) {
        // Cleared first so that choosing another tournament replaces the rows instead of appending
        // to them.
        items.clear();
        items.add(new BaseMenuItem(tournament.getName(), R.drawable.header));
        items.add(new BaseMenuItem(mContext.getString(R.string.standings), R.drawable.ic_standings));
        items.add(new BaseMenuItem(mContext.getString(R.string.events), R.drawable.ic_events));
        items.add(new BaseMenuItem(mContext.getString(R.string.media), R.drawable.ic_media));
    }
}
