/*
 * Builds a plain scrolling text view that lists a bracket's rounds, numbered from 1, and each
 * round's games under it. A game shows its start time only when the time parses. setData must
 * supply the bracket and its flight stage before the view is created, because onCreateView reads
 * both without checking for null. The views are built in code rather than inflated.
 */
package com.brareno.android.tournament.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.brareno.android.tournament.R;
import com.brareno.android.tournament.gson.Bracket;
import com.brareno.android.tournament.gson.BracketRound;
import com.brareno.android.tournament.gson.FlightStageBase;

import java.text.ParseException;
import java.util.List;

/** A bracket's rounds and their games */
public class BracketStandingsFragment extends SherlockFragment {

    private Bracket mBracket;
    private FlightStageBase mFlightStage;

    /**
     * Must be called before onCreateView, which reads both fields directly.
     */
    public void setData(Bracket bracket, FlightStageBase flightStage) {
        mBracket = bracket;
        mFlightStage = flightStage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(mFlightStage.getName()).append('\n');
        List<BracketRound> rounds = mBracket.getBracket_rounds();
        for (int i = 0; i < rounds.size(); i++) {
            // Rounds are numbered from 1, so index 0 formats the round string with 1.
            text.append(getString(R.string.round, i + 1)).append('\n');
            for (BracketRound.Node game : rounds.get(i).getBracket_nodes()) {
                // When the start time throws ParseException, time stays empty and the line is just
                // the game name indented by four spaces; otherwise the name is followed by a comma
                // and the formatted time.
                String time = "";
                try {
                    time = ", " + StandingsBrackets.formatStartTime(game.start_time);
                } catch (ParseException e) {
                    // not scheduled yet
                }
                text.append("    ").append(game.name).append(time).append('\n');
            }
        }
        TextView view = new TextView(getActivity());
        view.setText(text);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(view);
        return scroll;
    }
}
