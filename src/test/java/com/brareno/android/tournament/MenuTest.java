/*
 * Exercises the main menu under Robolectric: switching tournaments from the header, moving between
 * the pool standings and bracket fragments through their popups and back, formatting game start
 * times, and listing events by day. Each test starts the app afresh through TestSupport and waits
 * for asynchronous loads before reading views.
 */
package com.brareno.android.tournament;

import static com.brareno.android.tournament.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brareno.android.tournament.gson.Tournament;
import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.ui.fragments.StandingsBrackets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.ParseException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first TextView down the first children */
    private static String firstText(View view) {
        // Assumes every view on the way down is a ViewGroup until a TextView is reached; the
        // standings and games are each a single TextView inside their container.
        while (!(view instanceof TextView))
            view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    private static AlertDialog showPopup(Fragment fragment) {
        // Taps the arrows icon and returns the most recent dialog Robolectric saw, which is the
        // popup that tap showed.
        fragment.getView().findViewById(R.id.iv_arrows).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void headerSwitchesTheTournament() throws Exception {
        MainMenuActivity menu = TestSupport.startApp().get();
        ListView list = (ListView) menu.findViewById(R.id.lv_menu);
        View header = list.getAdapter().getView(0, null, list);
        // The header row shows the tournament name followed by its date range.
        assertEquals("Spring Cup May 15-May 17", text(header, R.id.tv_switch_tournament));
        assertEquals("Standings", text(list.getAdapter().getView(1, null, list), R.id.row_title));

        header.findViewById(R.id.tv_switch_tournament).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The switch dialog marks the current tournament, at position 0, as checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        waitFor(() -> !dialog.isShowing());

        assertEquals("Fall Classic", TournamentApp.getCurrentlySelectedTournament().getName());
        // The second tournament turns bracket display off, which removes bracket rows from the
        // pool popup.
        assertFalse(TournamentApp.getShouldDisplayBrackets());
        assertEquals("Fall Classic Sep 10-Sep 12", text(list.getAdapter().getView(0, null, list), R.id.tv_switch_tournament));
        // Dates that do not parse leave only the name in the header.
        TournamentApp.setCurrentlySelectedTournament(TestSupport.fromJson("{\"name\":\"Odd Cup\",\"start_date\":\"May\",\"end_date\":\"June\"}", Tournament.class));
        assertEquals("Odd Cup", text(list.getAdapter().getView(0, null, list), R.id.tv_switch_tournament));
    }

    @Test
    public void standingsOpenPoolsThenABracket() throws Exception {
        MainMenuActivity menu = TestSupport.startApp().get();
        FragmentManager fm = menu.getSupportFragmentManager();
        TestSupport.openRow(menu, 1);
        // The pool fragment is found by KEY_FRAGMENT_TAG plus _POOL, and opening Standings hides
        // the menu list.
        waitFor(() -> fm.findFragmentByTag(Consts.KEY_FRAGMENT_TAG + "_POOL") != null);
        Fragment pool = fm.findFragmentByTag(Consts.KEY_FRAGMENT_TAG + "_POOL");
        String standings = firstText(pool.getView().findViewById(R.id.fl_bracket_fragment_container));
        assertTrue(standings, standings.startsWith("Pool A\n    Rockets 2-0\n"));
        assertEquals(View.GONE, menu.findViewById(R.id.lv_menu).getVisibility());

        // Row 1 of the pool popup is the first bracket; its tag is the row name, an underscore and
        // the raw label main, as StandingsPoolPlayFragment builds it.
        shadowOf(showPopup(pool)).clickOnItem(1);
        waitFor(() -> fm.findFragmentByTag("Upper Bracket_main") != null && fm.findFragmentByTag("Upper Bracket_main").getView() != null);
        Fragment bracket = fm.findFragmentByTag("Upper Bracket_main");
        assertEquals("Upper Bracket", text(bracket.getView(), R.id.tv_subtitle));
        String games = firstText(bracket.getView().findViewById(R.id.fl_bracket_fragment_container));
        assertTrue(games, games.contains("Rockets vs Lions, May 16 @ 9:00AM"));

        AlertDialog popup = showPopup(bracket);
        // Upper Bracket comes from the main label, because the same stage also has an elimination
        // bracket.
        assertEquals(Arrays.asList("Pool Play", "Upper Bracket", "Elimination Bracket", "Bronze", "Consolation"),
                Arrays.asList(shadowOf(popup).getItems()).stream().map(Object::toString).toList());
        shadowOf(popup).clickOnItem(2);
        waitFor(() -> fm.findFragmentByTag("Elimination Bracket_elimination") != null);
        // back shows the first bracket as it was
        menu.onBackPressed();
        waitFor(() -> bracket.isVisible());
        assertEquals("Upper Bracket", text(bracket.getView(), R.id.tv_subtitle));
        assertTrue(firstText(bracket.getView().findViewById(R.id.fl_bracket_fragment_container)).contains("Rockets vs Lions"));
        // Picking Pool Play leaves a single back-stack entry with the pool fragment visible.
        shadowOf(showPopup(bracket)).clickOnItem(0);
        waitFor(() -> fm.getBackStackEntryCount() == 1 && pool.isVisible());
    }

    @Test
    public void formatStartTimeShowsUtcTimesInTheTournamentsZone() throws ParseException {
        TournamentApp.setCurrentlySelectedTournament(TestSupport.fromJson("{\"timezone\":\"America/Chicago\"}", Tournament.class));
        // 14:00 in UTC is shown as 9:00AM because the tournament's zone is five hours behind UTC
        // in summer.
        assertEquals("May 16 @ 9:00AM", StandingsBrackets.formatStartTime("2026-05-16T14:00:00"));
        try {
            // Text that is not a timestamp, such as TBD, throws ParseException, which
            // BracketStandingsFragment treats as having no start time.
            StandingsBrackets.formatStartTime("TBD");
            throw new AssertionError("parsed");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void eventsListByDayWithSeparators() throws Exception {
        MainMenuActivity menu = TestSupport.startApp().get();
        // Row 2 opens the events list in fl_container; the test waits until that fragment's view
        // exists.
        TestSupport.openRow(menu, 2);
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null
                && menu.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView() != null);
        ListView events = (ListView) menu.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(android.R.id.list);
        ListAdapter rows = events.getAdapter();
        // Each day's separator comes before that day's events; a separator has no row_time view
        // and is disabled, while an event row adds its time after the title.
        String[] expected = {"Friday, May 15", "Opening ceremony 6:00 PM", "Coaches meeting 8:30 PM", "Saturday, May 16", "Skills clinic 8:00 AM", "Awards TBA"};
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getView(i, null, events);
            boolean separator = row.findViewById(R.id.row_time) == null;
            assertEquals(separator, !rows.isEnabled(i));
            assertEquals(expected[i], text(row, R.id.row_title) + (separator ? "" : " " + text(row, R.id.row_time)));
        }
    }
}
