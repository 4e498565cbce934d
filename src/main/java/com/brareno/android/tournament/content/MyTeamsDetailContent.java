/*
 * Fills a fixed two-row list, schedule and then standings, reusing the icons of the main menu.
 */
package com.brareno.android.tournament.content;

import android.content.Context;

import com.brareno.android.tournament.R;
import com.brareno.android.tournament.gson.Tournament;

import java.util.ArrayList;

/** The rows of a my-teams detail screen */
public class MyTeamsDetailContent {
    public final ArrayList<BaseMenuItem> items = new ArrayList<BaseMenuItem>();
    private Context mContext;

    public MyTeamsDetailContent(Context context) {
        mContext = context;
    }

    public void populateDetailContent(Tournament tournament) {
        // Cleared first so repeated calls keep exactly two rows, while the list object itself
        // stays the same one.
        items.clear();
        items.add(new BaseMenuItem(mContext.getString(R.string.schedule), R.drawable.ic_events));
        items.add(new BaseMenuItem(mContext.getString(R.string.standings), R.drawable.ic_standings));
    }
}
