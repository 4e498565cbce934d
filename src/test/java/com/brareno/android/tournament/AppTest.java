/*
 * Checks under Robolectric what the application sets up when it starts, how Gson reads loosely
 * typed JSON, and how per-tournament teams and login data are stored in TournamentPrefs. Several
 * prefs calls pass a null context, which these methods accept here.
 */
package com.brareno.android.tournament;

import static com.brareno.android.tournament.TestSupport.fromJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.brareno.android.tournament.gson.AuthenticationItem;
import com.brareno.android.tournament.gson.CanWrite;
import com.brareno.android.tournament.gson.FlightStageBase;
import com.brareno.android.tournament.gson.FlightStagePool;
import com.brareno.android.tournament.gson.FlightStageSingleElimination;
import com.brareno.android.tournament.gson.FlightStages;
import com.brareno.android.tournament.gson.Scores;
import com.brareno.android.tournament.gson.Team;
import com.brareno.android.tournament.gson.Teams;
import com.brareno.android.tournament.gson.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.fabric.sdk.android.Fabric;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartSetsUpServicesAndMeasuresTheHeader() {
        assertTrue(Fabric.isInitialized());
        // No tournaments have been loaded when the test starts.
        assertNull(TournamentApp.getTournaments());
        assertTrue(TournamentPrefs.getIsFirstRun(TournamentApp.getContext()));
        // Running onCreate again after clearing the first-run flag shows that it does not set the
        // flag back.
        TournamentPrefs.setIsFirstRun(TournamentApp.getContext(), false);
        TournamentApp.getInstance().onCreate();
        assertFalse(TournamentPrefs.getIsFirstRun(TournamentApp.getContext()));
        // the header placeholder is dark navy
        assertFalse(TournamentApp.sIsHeaderImageBright);
        // Because the header image is dark, action icons are drawn white.
        assertEquals(Color.WHITE, TournamentApp.sActionIconColor);
        // The type field picks the subclass: pool gives a pool stage, both elimination types share
        // the single-elimination class, and an unknown type falls back to the base class.
        FlightStages stages = fromJson("{\"result\":[{\"type\":\"pool\"},{\"type\":\"double_elim\"},{\"type\":\"single_elim\"},{\"type\":\"other\"}]}", FlightStages.class);
        assertTrue(stages.getResult().get(0) instanceof FlightStagePool);
        assertTrue(stages.getResult().get(1) instanceof FlightStageSingleElimination);
        assertTrue(stages.getResult().get(2) instanceof FlightStageSingleElimination);
        assertEquals(FlightStageBase.class, stages.getResult().get(3).getClass());
    }

    @Test
    public void deserializersReadLooseValues() {
        // can_write accepts a boolean or the string "1"; 0 and a missing field both read as false.
        assertTrue(fromJson("{\"can_write\":true}", CanWrite.class).canWrite);
        assertTrue(fromJson("{\"can_write\":\"1\"}", CanWrite.class).canWrite);
        assertFalse(fromJson("{\"can_write\":0}", CanWrite.class).canWrite);
        assertFalse(fromJson("{}", CanWrite.class).canWrite);
        // Scores reads a number as a string and accepts an empty JSON array as an empty Scores.
        assertEquals("3", fromJson("{\"a\":3}", Scores.class).get("a"));
        assertTrue(fromJson("[]", Scores.class).isEmpty());
    }

    @Test
    public void myTeamsAreKeptPerTournament() {
        // Saved teams are kept per selected tournament id, so a tournament must be selected before
        // adding or reading them.
        TournamentApp.setCurrentlySelectedTournament(fromJson("{\"id\":\"t1\"}", Tournament.class));
        Team a = fromJson("{\"id\":\"a\"}", Team.class);
        Teams fromServer = fromJson("{\"result\":[{\"id\":\"a\"},{\"id\":\"b\"}]}", Teams.class);
        // With nothing saved, getMyTeams is null, removing fails, and filtering returns the
        // server's list unchanged.
        assertNull(TournamentPrefs.getMyTeams(null));
        assertFalse(TournamentPrefs.removeTeamFromMyTeams(null, 0));
        assertEquals(fromServer, TournamentPrefs.getTeamsWithoutMyTeams(null, fromServer));

        TournamentPrefs.addTeamToMyTeams(null, a);
        assertTrue(TournamentPrefs.checkIfTeamIsInMyTeams(null, a));
        assertFalse(TournamentPrefs.checkIfTeamIsInMyTeams(null, fromServer.getResult().get(1)));
        // Filtering drops the saved team a and keeps only b.
        Teams others = TournamentPrefs.getTeamsWithoutMyTeams(null, fromServer);
        assertEquals(1, others.getResult().size());
        assertEquals("b", others.getResult().get(0).getId());

        // Switching to t2 shows no saved teams; back on t1 the earlier team is still there, and
        // removing index 0 leaves an empty list rather than null.
        TournamentApp.setCurrentlySelectedTournament(fromJson("{\"id\":\"t2\"}", Tournament.class));
        assertNull(TournamentPrefs.getMyTeams(null));
        TournamentApp.setCurrentlySelectedTournament(fromJson("{\"id\":\"t1\"}", Tournament.class));
        assertTrue(TournamentPrefs.removeTeamFromMyTeams(null, 0));
        assertTrue(TournamentPrefs.getMyTeams(null).getResult().isEmpty());
    }

    @Test
    public void loginDataIsSavedEncodedAndCleared() {
        assertFalse(TournamentPrefs.isLoggedIn());
        assertNull(TournamentPrefs.getAuthData(null));
        assertNull(TournamentPrefs.getEncodedUserData(null));

        TournamentPrefs.saveAuthData(fromJson("{\"userName\":\"coach\",\"password\":\"secret\"}", AuthenticationItem.class));
        assertTrue(TournamentPrefs.isLoggedIn());
        assertEquals("coach", TournamentPrefs.getAuthData(null).getUserName());
        // The login is stored in encoded form, which is compared here with a fixed expected
        // string.
        assertEquals("Y29hY2g6c2VjcmV0", TournamentPrefs.getEncodedUserData(null));

        // Clearing logs out and removes the encoded data as well.
        TournamentPrefs.clearAuthData(null);
        assertFalse(TournamentPrefs.isLoggedIn());
        assertNull(TournamentPrefs.getEncodedUserData(null));
    }
}
