/*
 * Shows one elimination bracket of a tournament's flight stages, hosting it in a child
 * BracketStandingsFragment, with a popup for jumping to other pools and brackets. The FlightStages
 * and the selected position arrive as fragment arguments. The position is turned into a flight
 * stage index and a bracket index through StandingsPoolPlayFragment.indexes. onCreateView builds
 * the popup names that onStart later uses for the subtitle, so the popup must exist before
 * setupFragment runs. Choosing a bracket in the popup opens another instance of this fragment,
 * while choosing a pool returns to the pool screen on the back stack.
 */
package com.brareno.android.tournament.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.brareno.android.tournament.Consts;
import com.brareno.android.tournament.R;
import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.gson.Bracket;
import com.brareno.android.tournament.gson.BracketRound;
import com.brareno.android.tournament.gson.FlightStageBase;
import com.brareno.android.tournament.gson.FlightStagePool;
import com.brareno.android.tournament.gson.FlightStageSingleElimination;
import com.brareno.android.tournament.gson.FlightStageStanding;
import com.brareno.android.tournament.gson.FlightStages;
import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.utils.PlatformKeyMaps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class StandingsBrackets extends SherlockFragment {

    private static final String TAG = StandingsBrackets.class.getSimpleName();
    /**
     * Both formatters are static and get their time zone reset on each formatStartTime call.
     */
    private static SimpleDateFormat jsonDateFormat = new SimpleDateFormat(Consts.GENERAL_TIME_FORMAT_STRING, Consts.LOCALE);
    private static SimpleDateFormat bracketDateFormat = new SimpleDateFormat("MMM dd @ h:mma", Consts.LOCALE);
    private MainMenuActivity mActivity;
    private TextView mTvSubTitle;
    private BracketStandingsFragment mBracketFragment;
    private CharSequence[] mPopupNamesChars;
    private AlertDialog mSwitchLayoutPopup;

    private LayoutInflater inflater;
    private ViewGroup rootView;

    private Integer mSelected = null;
    private FlightStages mFlightStages;

    private Map<String, String> mBracketLabelMap;
    private List<BracketRound> bracketRounds;
    private Bracket mCurBracket;

    private int results_index;

    /**
     * Parses the value in the app time zone, adds that zone's offset at that instant, then formats
     * it again in the same zone, so the offset is applied on top of the parsed time. In a zone at
     * UTC−5, a value that parses to 10:00 comes out as 5:00AM, formatted like "Jun 05 @ 5:00AM".
     */
    public static String formatStartTime(String startTime) throws ParseException {
        Calendar cal = Calendar.getInstance(TournamentApp.getTimeZone(), Consts.LOCALE);
        cal.setLenient(true);

        jsonDateFormat.setTimeZone(TournamentApp.getTimeZone());
        cal.setTimeZone(TournamentApp.getTimeZone());
        // Must be done after the timezone is set
        cal.setTimeInMillis(jsonDateFormat.parse(startTime).getTime() + TournamentApp.getTimeZone().getOffset(jsonDateFormat.parse(startTime).getTime()));

        // NOTE: returns a local 12hr time, assumes the string was already timezoned
        bracketDateFormat.setTimeZone(TournamentApp.getTimeZone());
        return bracketDateFormat.format(cal.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any argument whose key contains the data-object key is read by type; if several keys
        // hold the same type, the last one visited wins.
        for(String key : getArguments().keySet()) {
            if(key.contains(Consts.KEY_FRAGMENT_DATA_OBJECT)) {
                if (getArguments().get(key) instanceof Integer)
                    mSelected = (Integer) getArguments().get(key);
                if (getArguments().get(key) instanceof FlightStages)
                    mFlightStages = (FlightStages) getArguments().get(key);
            }
        }

        // mActivity is already set, because onAttach runs before onCreate.
        mBracketLabelMap = PlatformKeyMaps.getBracketLabels(mActivity);

        if (bracketRounds == null)
            Log.w(TAG, "No bracket rounds");
    }

    /**
     * Builds one popup item per pool stage and, when brackets are to be shown, one per bracket of
     * each elimination stage. The item order must match StandingsPoolPlayFragment.indexes, because
     * the click handler and setupFragment look items up there by position.
     */
    private void createNavigationPopup(final List<FlightStageBase> flightStages) {

        List<String> popupNames = new ArrayList<String>();
        List<FlightStageStanding> pools = new ArrayList<FlightStageStanding>();
        String popupName;
        for (FlightStageBase flightStage : flightStages) {

            if (flightStage instanceof FlightStagePool) {
                // Add the pool per pool title to the popup
                popupNames.add(flightStage.getName());
                FlightStageStanding standings = ((FlightStagePool) flightStage).getStandings();
                if(standings != null) {
                    List<FlightStageStanding> poolNodes = standings.getChildNodes();
                    if(poolNodes != null && poolNodes.size() > 0) {
                        pools.addAll(poolNodes);
                    }
                }
            } else if (flightStage instanceof FlightStageSingleElimination && TournamentApp.getShouldDisplayBrackets()) {

                List<Bracket> brackets = ((FlightStageSingleElimination) flightStage).getBrackets();

                boolean hasElimination = hasElimination(brackets);

                for (Bracket bracket : brackets) {

                    popupName = bracket.getLabelDisplay();
                    if (popupName == null) {

                        popupName = bracket.getLabel();
                        // A "main" bracket is shown as the upper bracket only when its stage also
                        // has a bracket labelled "elimination".
                        if ("main".equals(popupName) && hasElimination) {
                            popupName = "upper_bracket";
                        }

                    }

                    // If this is a bracket node type key from our API
                    if (mBracketLabelMap.containsKey(popupName)) {
                        popupName = mBracketLabelMap.get(popupName);
                        //else we're likely dealing with a dynamic string coming in from a bracket flight stage, a la "A BRACKET"
                    } else {
                        // Any name not found in the label map, including a label display value, is
                        // replaced by the bracket's flight stage name.
                        popupName = bracket.getFlight_stage_name();
                    }
                    // A stage with a single bracket of one round and one node is named after the
                    // stage itself. This needs getBracket_rounds and its nodes to be non-null.
                    if (brackets.size() == 1 && bracket.getBracket_rounds().size() == 1 && bracket.getBracket_rounds().get(0).getBracket_nodes().size() == 1) {
                        popupName = flightStage.getName();
                    }
                    popupNames.add(popupName);

                }
            }
        }

        mPopupNamesChars = new CharSequence[popupNames.size()];
        popupNames.toArray(mPopupNamesChars);

        this.mSwitchLayoutPopup = new AlertDialog.Builder(mActivity)
            .setItems(mPopupNamesChars, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Maps the chosen item to a flight stage through indexes, then to a bracket
                    // within that stage.
                    FlightStageBase flightStage = flightStages.get(StandingsPoolPlayFragment.indexes.get(which).result);

                    Bracket bracket = null;
                    FragmentManager fragmentManager;
                    String type = flightStage.getType();
                    if ("single_elim".equals(type) || "double_elim".equals(type)) {
                        // Double-elimination stages are also read as FlightStageSingleElimination
                        // here.
                        bracket = ((FlightStageSingleElimination) flightStage).getBrackets().get(StandingsPoolPlayFragment.indexes.get(which).bracket);
                        // The tag joins the popup text and the bracket label, such as "Upper
                        // Bracket_main", so startFragmentIfExists can tell the brackets apart;
                        // which becomes the new fragment's selected position.
                        String fragmentTag = mPopupNamesChars[which].toString() + "_" + bracket.getLabel();
                        mActivity.startFragmentIfExists(StandingsBrackets.class, fragmentTag, mFlightStages, which);
                    } else if ("pool".equals(type)) {
                        fragmentManager = mActivity.getSupportFragmentManager();
                        // Flag 0 pops everything above the pool entry and keeps the pool screen
                        // itself.
                        fragmentManager.popBackStackImmediate(Consts.KEY_FRAGMENT_TAG + "_POOL", 0);
                    }
                    dialog.dismiss();

                }
            }
            ).create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(
            R.layout.fragment_standings_brackets, container, false
            );

        this.inflater = inflater;

        // mSelected must have come in as an Integer argument; a null would fail when unboxed here.
        results_index = StandingsPoolPlayFragment.indexes.get(mSelected).result;

        // Layout switching and arrows, etc.
        rootView.findViewById(R.id.iv_arrows).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSwitchLayoutPopup.show();
            }
        });

        mTvSubTitle = (TextView) rootView.findViewById(R.id.tv_subtitle);

        // Must come before onStart, because setupFragment reads mPopupNamesChars.
        createNavigationPopup(mFlightStages.getResult());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupFragment();
    }

    private void setupFragment() {

        // The stage at this index must be an elimination stage, or the cast throws.
        FlightStageSingleElimination eliminationBracket = (FlightStageSingleElimination) mFlightStages.getResult().get(results_index);

        // The first start picks the bracket through indexes; later starts reuse the same bracket
        // but still build a new child fragment.
        if (mCurBracket == null) {
            if (eliminationBracket.getBrackets() != null &&
                eliminationBracket.getBrackets().size() > 0) {

                Bracket bracket = eliminationBracket.getBrackets().get(StandingsPoolPlayFragment.indexes.get(mSelected).bracket);

                if (bracket != null) {
                    mCurBracket = bracket;
                    setupNewBracket(bracket, eliminationBracket);
                }
            }

        } else {
            setupNewBracket(mCurBracket, eliminationBracket);
        }

        String btnTitle;
        // check whether the bracket label is a known key
        if (mBracketLabelMap.containsKey(mCurBracket.getLabel())) {
            btnTitle = mBracketLabelMap.get(mCurBracket.getLabel());

        } else {//otherwise use the flight stage name
            btnTitle = eliminationBracket.getName();
        }

        // The subtitle is the popup item text at the selected position.
        mTvSubTitle.setText(mPopupNamesChars[mSelected]);

    }

    /**
     * Adds the child fragment into an empty container or replaces the one already there. commit
     * only schedules the transaction, so setData reaches the new fragment before it is attached.
     */
    private void setupNewBracket(Bracket bracket, FlightStageBase flightStage) {

        FragmentManager fm  = getChildFragmentManager();
        Fragment curFrag    = fm.findFragmentById(R.id.fl_bracket_fragment_container);

        mBracketFragment = new BracketStandingsFragment();

        if (curFrag == null) {
            fm.beginTransaction()
                .add(R.id.fl_bracket_fragment_container, mBracketFragment)
                .commit();
        } else {
            fm.beginTransaction()
                .replace(R.id.fl_bracket_fragment_container,
                    mBracketFragment
                    )
                .commit();
        }

        mBracketFragment.setData(bracket, flightStage);
    }

    /**
     * Returns true as soon as any bracket is labelled "elimination"; an empty list gives false.
     */
    private boolean hasElimination(List<Bracket> brackets) {

        boolean ret = false;

        for (Bracket bracket : brackets) {

            if ("elimination".equals(bracket.getLabel())) {
                ret = true;
                break;
            }

        }
        return ret;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainMenuActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the popup handlers from using a detached activity through
        // this field.
        mActivity = null;
    }

}
