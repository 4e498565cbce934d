/*
 * Shows every pool stage's standings as indented text, with a popup that lists the pools and, when
 * the tournament displays brackets, each bracket of its single-elimination stages. onCreate takes
 * the selected popup row and the flight stages from the arguments. onCreateView walks the stages
 * once and fills the standings text, the popup names and the static indexes list together, so
 * names.get(n) and indexes.get(n) always describe popup row n. Choosing a bracket row asks the
 * activity to start StandingsBrackets for it; choosing a pool row only closes the popup.
 */
package com.brareno.android.tournament.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.brareno.android.tournament.Consts;
import com.brareno.android.tournament.R;
import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.gson.Bracket;
import com.brareno.android.tournament.gson.FlightStageBase;
import com.brareno.android.tournament.gson.FlightStagePool;
import com.brareno.android.tournament.gson.FlightStageSingleElimination;
import com.brareno.android.tournament.gson.FlightStageStanding;
import com.brareno.android.tournament.gson.FlightStages;
import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.utils.PlatformKeyMaps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The pools' standings, with a popup of the pools and brackets */
public class StandingsPoolPlayFragment extends SherlockFragment {

    /** One entry per popup row, in StandingsBrackets' order */
    public static List<Index> indexes = new ArrayList<Index>();

    /**
     * Maps a popup row back to its stage and bracket, so the click handler can fetch the Bracket
     * without searching the stages again.
     */
    public static class Index {
        /** The stage's index in the flight stages */
        public final int result;
        /** The bracket's index in its stage, -1 for a pool */
        public final int bracket;

        Index(int result, int bracket) {
            this.result = result;
            this.bracket = bracket;
        }
    }

    private FlightStages mFlightStages;
    /**
     * The popup row shown as the subtitle; it stays 0 when no argument under a matching key holds
     * an Integer.
     */
    private int mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys are matched with contains, so any key that includes KEY_FRAGMENT_DATA_OBJECT
        // counts, and the value's type decides which field it fills; when several values of one
        // type match, the last one in keySet's order wins.
        for (String key : getArguments().keySet()) {
            Object value = getArguments().get(key);
            if (key.contains(Consts.KEY_FRAGMENT_DATA_OBJECT) && value instanceof Integer)
                mSelected = (Integer) value;
            if (key.contains(Consts.KEY_FRAGMENT_DATA_OBJECT) && value instanceof FlightStages)
                mFlightStages = (FlightStages) value;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_standings_brackets, container, false);
        Map<String, String> labels = PlatformKeyMaps.getBracketLabels(getActivity());
        final List<FlightStageBase> stages = mFlightStages.getResult();
        final List<CharSequence> names = new ArrayList<CharSequence>();
        StringBuilder standings = new StringBuilder();
        // indexes is static and also read by StandingsBrackets, so it is rebuilt from empty each
        // time the view is made; without the clear, rows from an earlier build would shift every
        // index.
        indexes.clear();
        for (int i = 0; i < stages.size(); i++) {
            FlightStageBase stage = stages.get(i);
            if (stage instanceof FlightStagePool) {
                // A pool row carries bracket -1, which the click handler treats as nothing to
                // open.
                indexes.add(new Index(i, -1));
                names.add(stage.getName());
                FlightStageStanding tree = ((FlightStagePool) stage).getStandings();
                // A pool stage with no standings tree still gets a popup row but adds no text;
                // each child of the tree is a pool, and that pool's children are its teams, each
                // written on its own line indented by four spaces.
                for (FlightStageStanding pool : tree == null ? new ArrayList<FlightStageStanding>() : tree.getChildNodes()) {
                    standings.append(pool.getName()).append('\n');
                    for (FlightStageStanding team : pool.getChildNodes())
                        standings.append("    ").append(team.getName()).append('\n');
                }
            } else if (stage instanceof FlightStageSingleElimination && TournamentApp.getShouldDisplayBrackets()) {
                List<Bracket> brackets = ((FlightStageSingleElimination) stage).getBrackets();
                // Records whether any bracket in this stage is labelled elimination, which decides
                // below how a main bracket is named.
                boolean hasElimination = false;
                for (Bracket bracket : brackets)
                    hasElimination |= "elimination".equals(bracket.getLabel());
                for (int j = 0; j < brackets.size(); j++) {
                    Bracket bracket = brackets.get(j);
                    // Named as in StandingsBrackets' popup
                    String name = bracket.getLabelDisplay() != null ? bracket.getLabelDisplay()
                            : "main".equals(bracket.getLabel()) && hasElimination ? "upper_bracket" : bracket.getLabel();
                    // Example: with brackets labelled main and elimination and no display labels,
                    // main becomes upper_bracket and shows as R.string.bracket_upper, and
                    // elimination shows as R.string.bracket_elimination; a key missing from the
                    // map falls back to the flight stage name stored on the bracket.
                    name = labels.containsKey(name) ? labels.get(name) : bracket.getFlight_stage_name();
                    // A stage with one bracket that has a single round holding a single game is
                    // listed under the stage's own name instead.
                    if (brackets.size() == 1 && bracket.getBracket_rounds().size() == 1 && bracket.getBracket_rounds().get(0).getBracket_nodes().size() == 1)
                        name = stage.getName();
                    indexes.add(new Index(i, j));
                    names.add(name);
                }
            }
        }
        // A selected row past the end of the list leaves the layout's subtitle unchanged.
        if (mSelected < names.size())
            ((TextView) root.findViewById(R.id.tv_subtitle)).setText(names.get(mSelected));
        TextView standingsView = new TextView(getActivity());
        standingsView.setText(standings);
        ((ViewGroup) root.findViewById(R.id.fl_bracket_fragment_container)).addView(standingsView);

        final AlertDialog popup = new AlertDialog.Builder(getActivity())
                .setItems(names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clicked row number indexes both names and indexes, which were filled
                        // in step above.
                        Index index = indexes.get(which);
                        if (index.bracket >= 0) {
                            // Only single-elimination stages add rows with bracket >= 0, so the
                            // cast holds for every bracket row. The new fragment's tag is the
                            // row's name, an underscore and the raw label, for example Upper
                            // Bracket_main; the flight stages and the row number are passed along
                            // with it.
                            Bracket bracket = ((FlightStageSingleElimination) stages.get(index.result)).getBrackets().get(index.bracket);
                            ((MainMenuActivity) getActivity()).startFragmentIfExists(StandingsBrackets.class,
                                    names.get(which) + "_" + bracket.getLabel(), mFlightStages, which);
                        }
                        dialog.dismiss();
                    }
                }).create();
        // Tapping the arrows image shows the same dialog each time, built once from this view's
        // names.
        root.findViewById(R.id.iv_arrows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
        return root;
    }
}
