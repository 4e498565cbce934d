/*
 * Shows the main menu for the selected tournament and opens its parts. Tapping a row reads the
 * row's icon id and starts a web service call for standings, events or media. On success,
 * standings and events become a fragment placed in the container over the list, and media opens a
 * pager activity. Every fragment is pushed onto the back stack, and a back-stack listener hides
 * the list while any entry is present. Picking a tournament from the adapter's dialog rebuilds the
 * shared menu content and refills the adapter. The GCM helper follows the activity's resume, pause
 * and destroy.
 */
package com.brareno.android.tournament.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.brareno.android.tournament.Consts;
import com.brareno.android.tournament.R;
import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.adapters.list.EventsAdapter;
import com.brareno.android.tournament.adapters.list.MenuAdapter;
import com.brareno.android.tournament.gcm.GCMHelper;
import com.brareno.android.tournament.gson.BaseStreamItem;
import com.brareno.android.tournament.gson.BaseStreamItemHolder;
import com.brareno.android.tournament.gson.Event;
import com.brareno.android.tournament.gson.FlightStages;
import com.brareno.android.tournament.gson.Tournament;
import com.brareno.android.tournament.ui.fragments.StandingsPoolPlayFragment;
import com.brareno.android.tournament.webservices.Callback;
import com.brareno.android.tournament.webservices.Operation;
import com.brareno.android.tournament.webservices.Request;
import com.brareno.android.tournament.webservices.WebServiceTask;
import com.brareno.android.tournament.webservices.requests.TournamentIdRequest;

import java.text.ParseException;
import java.util.ArrayList;

/** The main menu: the tournament header, then one row per part; the parts open over the list */
public class MainMenuActivity extends BaseActivity implements GCMHelper.Callbacks {

    private static final String TAG = MainMenuActivity.class.getSimpleName();
    /**
     * Filled from the shared main menu rows, and refilled whenever another tournament is chosen.
     */
    private MenuAdapter mAdapter;
    private ListView mList;
    /**
     * Created in onCreate and then driven by onResume, onPause and onDestroy.
     */
    private GCMHelper mGcmHelper;

    /** Tells the user when a part couldn't be loaded */
    private abstract class PartCallback<T> implements Callback<T> {
        @Override
        public void onServiceError(String errorMessage) {
            Toast.makeText(MainMenuActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mGcmHelper = new GCMHelper(this);
        mList = (ListView) findViewById(R.id.lv_menu);
        // The dialog listener maps the picked position back into the tournament list, so the
        // adapter must offer the tournaments in that same order.
        mAdapter = new MenuAdapter(this, R.layout.list_item_mainmenu, true, TournamentApp.getTournaments(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectTournament(TournamentApp.getTournaments().getResult().get(which));
                        dialog.dismiss();
                    }
                });
        // Fills the adapter from the shared rows; selectTournament does this again after it
        // rebuilds them.
        mAdapter.addAll(TournamentApp.getMainMenuContent().items);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chooses what to open by the row's icon id, so the header row, whose icon is
                // R.drawable.header, matches no branch in openPart and does nothing.
                openPart(mAdapter.getItem(position).resId);
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Zero entries means no part is open, so the list shows; any pushed fragment hides
                // it, and Back brings it back once the stack is empty.
                boolean menuShown = getSupportFragmentManager().getBackStackEntryCount() == 0;
                mList.setVisibility(menuShown ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void selectTournament(Tournament tournament) {
        // The order matters: the menu rows are rebuilt from the new tournament before the adapter
        // is cleared and refilled from them.
        TournamentApp.setCurrentlySelectedTournament(tournament);
        TournamentApp.getMainMenuContent().populateMainMenu(tournament);
        TournamentApp.getMyTeamsContent().populateDetailContent(tournament);
        // Copies the tournament's bracket setting into app-wide state.
        TournamentApp.setShouldDisplayBrackets(tournament.getMicrositeSettings().getBrackets());
        mAdapter.clear();
        mAdapter.addAll(TournamentApp.getMainMenuContent().items);
        mAdapter.selectTournament();
    }

    /** Loads the part that the row's icon stands for, from the current tournament */
    private void openPart(int icon) {
        TournamentIdRequest request = new TournamentIdRequest();
        // Every part is requested for the currently selected tournament, so one must already be
        // set before a row is tapped.
        request.tournament_id = TournamentApp.getCurrentlySelectedTournament().getId();
        if (icon == R.drawable.ic_standings) {
            // The response comes typed as an array class, and only its first element is used as
            // the stages.
            new WebServiceTask<Request, FlightStages>(Operation.FLIGHT_STAGES, FlightStages[].class, new PartCallback<FlightStages>() {
                @Override
                public void onServiceSuccess(FlightStages... response) {
                    // The fixed _POOL tag means a second tap brings back the existing standings
                    // fragment instead of adding another one.
                    startFragmentIfExists(StandingsPoolPlayFragment.class, Consts.KEY_FRAGMENT_TAG + "_POOL", response[0], 0);
                }
            }, null).executeQuickly(request);
        } else if (icon == R.drawable.ic_events) {
            new WebServiceTask<Request, Event>(Operation.EVENTS, Event[].class, new PartCallback<Event>() {
                @Override
                public void onServiceSuccess(Event... response) {
                    showEvents(response);
                }
            }, null).executeQuickly(request);
        } else if (icon == R.drawable.ic_media) {
            new WebServiceTask<Request, BaseStreamItem>(Operation.STREAM, BaseStreamItem[].class, new PartCallback<BaseStreamItem>() {
                @Override
                public void onServiceSuccess(BaseStreamItem... response) {
                    // Put in the holder so the array goes into the Intent as one Serializable
                    // extra; the pager starts at page 0.
                    BaseStreamItemHolder holder = new BaseStreamItemHolder();
                    holder.items = response;
                    Intent intent = new Intent(MainMenuActivity.this, BasePhotoVideoViewPagerActivity.class);
                    intent.putExtra("key", holder);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                }
            }, null).executeQuickly(request);
        }
    }

    /** The events in a list, a separator row (id "-1") titled by the day before each day's events */
    private void showEvents(Event... events) {
        ArrayList<Event> rows = new ArrayList<Event>();
        // The day of the previous event; a separator is added only when the day changes.
        String day = null;
        for (Event event : events) {
            String eventDay;
            try {
                eventDay = event.getFormattedTime(false);
            } catch (ParseException e) {
                // An event without a time that can be parsed keeps the previous day, so it joins
                // that group with no new separator. Before any dated event the day is still null,
                // so the event gets no separator.
                eventDay = day;
            }
            // For example, events on Saturday, Saturday and Sunday give a Saturday separator, two
            // events, a Sunday separator and one event, which makes five rows.
            if (eventDay != null && !eventDay.equals(day))
                rows.add(new Event("-1", eventDay));
            day = eventDay;
            rows.add(event);
        }
        SherlockListFragment list = new SherlockListFragment();
        list.setListAdapter(new EventsAdapter(this, R.layout.list_item_events, rows));
        // Replaces whatever part is in the container and pushes an untagged entry, which makes the
        // back-stack listener hide the list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, list).addToBackStack(null).commit();
    }

    /**
     * Shows the fragment under the tag, with the stages and position in its arguments. Returns true
     * when it was already there, and then only brings it back.
     */
    public boolean startFragmentIfExists(Class<? extends Fragment> fragmentClass, String tag, FlightStages stages, int position) {
        FragmentManager fm = getSupportFragmentManager();
        // If a fragment already has this tag, popping to that tagged entry with flag 0 removes
        // everything pushed after it and leaves it on top. In that case the stages passed in are
        // not used.
        if (fm.findFragmentByTag(tag) != null) {
            fm.popBackStackImmediate(tag, 0);
            return true;
        }
        Bundle args = new Bundle();
        // Suffixes on the shared key prefix name the two arguments, and the fragment must read
        // them back under the same keys.
        args.putSerializable(Consts.KEY_FRAGMENT_DATA_OBJECT + "_STAGES", stages);
        args.putInt(Consts.KEY_FRAGMENT_DATA_OBJECT + "_POSITION", position);
        fm.beginTransaction()
                .replace(R.id.fl_container, Fragment.instantiate(this, fragmentClass.getName(), args), tag)
                .addToBackStack(tag)
                .commit();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        mGcmHelper.init();
    }

    @Override
    protected void onPause() {
        mGcmHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mGcmHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRegistrationSkip() {
        // Skipping push is only logged here, and the menu keeps working without it.
        Log.d(TAG, "Push registration skipped");
    }
}
