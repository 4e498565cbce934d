/*
 * The tournament list; the picker in MainMenuActivity indexes it by the dialog position chosen.
 */
package com.brareno.android.tournament.gson;

import java.util.ArrayList;

public class Tournaments {
    private ArrayList<Tournament> result = new ArrayList<Tournament>();

    public ArrayList<Tournament> getResult() { return result; }

    public int numTournaments() { return result.size(); }
}
