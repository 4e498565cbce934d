/*
 * Persists app data in a single private SharedPreferences file: flags for first run, push
 * registration and the age gate, the push token, tournaments and mobile products as Gson JSON,
 * per-tournament "my teams" lists, login data and a few ids. setIsFirstRun opens the file and
 * creates the one shared editor, and every other method reads sPrefs or writes through sEditor, so
 * it must be called first, as TournamentApp.onCreate does. JSON goes through TournamentApp's Gson
 * instance, and the team methods key their data by the currently selected tournament's id, so both
 * must be available. Most writes use commit and return its result; a few use apply and return
 * nothing.
 */
package com.brareno.android.tournament;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.brareno.android.tournament.gson.AuthenticationItem;
import com.brareno.android.tournament.gson.MobileProductsPayload;
import com.brareno.android.tournament.gson.Team;
import com.brareno.android.tournament.gson.Teams;
import com.brareno.android.tournament.gson.Tournaments;

/**
 * This class manages the cached data to and from the device preference data
 */
public class TournamentPrefs {
    /** INIT */
    private static SharedPreferences sPrefs;
    /**
     * One editor shared by all setters; each put is followed by commit or apply, so any pending
     * change left in it is written along with the next one.
     */
    private static SharedPreferences.Editor sEditor;

    /**
     * Name of the one preference file every method in the class works on.
     */
    private static final String PREFS_NAME = "UsaCupPrefs";
    
    /**
     * KEYS
     */
    private static final String TAG = TournamentPrefs.class.getSimpleName();
    private static final String PREFS_HAS_REGISTERED_PUSH = "PREFS_HAS_REGISTERED_PUSH";
    private static final String PREFS_HAS_PUSH = "PREFS_HAS_PUSH";
    private static final String PREFS_STORED_GCM_TOKEN = "STORED_GCM_TOKEN";
    private static final String PREFS_STORED_TOURNAMENTS = "STORED_TOURNAMENTS";
    private static final String PREFS_MOBILE_PRODUCTS = "MOBILE_PRODUCTS";
    /**
     * Prefix to which the selected tournament's id is appended, giving each tournament its own
     * list; for example id 42 is stored under MY_TEAMS_42.
     */
    private static final String PREFS_MY_TEAMS = "MY_TEAMS_";
    private static final String PREFS_PASSED_AGE_GATE = "PASSED_AGED_GATE";

    private static final String PREFS_FIRST_RUN = "FIRST_RUN";


    /**
     * Besides writing the flag, this creates sPrefs and sEditor; commit writes synchronously and
     * returns whether it succeeded.
     */
    public static boolean setIsFirstRun(Context context, boolean isFirst) {

        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sEditor  = sPrefs.edit();

        sEditor.putBoolean(PREFS_FIRST_RUN, isFirst);
        return sEditor.commit();
    }

    public static boolean getIsFirstRun(Context context) {

        // Reads straight from the context rather than sPrefs, so it works before initialization;
        // an absent value counts as a first run.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_FIRST_RUN, true);
    }

    // ----------- Init End -----------------

    public static boolean setHasPushRegistered(Context context, boolean hasPushRegistered) {
        sEditor.putBoolean(PREFS_HAS_REGISTERED_PUSH, hasPushRegistered);
        return sEditor.commit();
    }

    public static boolean getHasPushRegistered(Context context) {
        // False until a registration is recorded.
        return sPrefs.getBoolean(PREFS_HAS_REGISTERED_PUSH, false);
    }

    public static boolean setHasPushNotifications(Context context, String objectId, boolean hasNotifications) {
        // Stored per object under PREFS_HAS_PUSH_ followed by the object id.
        sEditor.putBoolean(PREFS_HAS_PUSH + "_" + objectId, hasNotifications);
        return sEditor.commit();
    }

    public static boolean getHasPushNotifications(Context context, String objectId) {
        // Notifications count as enabled for any object without a stored value.
        return sPrefs.getBoolean(PREFS_HAS_PUSH + "_" + objectId, true);
    }

    public static boolean setGcmToken(Context context, String gcmToken) {
        sEditor.putString(PREFS_STORED_GCM_TOKEN, gcmToken);
        return sEditor.commit();
    }

    public static String getGcmToken(Context context) {
        // Null when no token has been stored.
        return sPrefs.getString(PREFS_STORED_GCM_TOKEN, null);
    }

    public static boolean setTournaments(Tournaments tournamentsFromServer) {
        // Serialized with the app's Gson, so the custom deserializers registered there apply when
        // the list is read back.
        String tournamentsFromServerString = TournamentApp.getGsonInstance().toJson(tournamentsFromServer, Tournaments.class);
        sEditor.putString(PREFS_STORED_TOURNAMENTS, tournamentsFromServerString);
        return sEditor.commit();
    }

    /**
     * Returns the tournaments stored in prefs, or null if none were stored.
     */
    public static Tournaments getTournaments() {
        Tournaments returnTournaments = null;

        String tournamentsString = sPrefs.getString(PREFS_STORED_TOURNAMENTS, null);

        if(tournamentsString != null) {
            returnTournaments = TournamentApp.getGsonInstance().fromJson(tournamentsString, Tournaments.class);
        }

        return returnTournaments;
    }

    public static boolean setMobileProducts(MobileProductsPayload payload) {
        String json = TournamentApp.getGsonInstance().toJson(payload, MobileProductsPayload.class);
        sEditor.putString(PREFS_MOBILE_PRODUCTS, json);
        return sEditor.commit();
    }

    public static MobileProductsPayload getMobileProducts() {
        MobileProductsPayload toReturn = null;

        String json = sPrefs.getString(PREFS_MOBILE_PRODUCTS, null);

        if(json != null) {
            toReturn = TournamentApp.getGsonInstance().fromJson(json, MobileProductsPayload.class);
        }

        return toReturn;
    }

    public static boolean checkIfTeamIsInMyTeams(Activity activity, Team teamToAdd) {
        // True only when a saved team has the same id, compared with equals; false when no list is
        // stored for the selected tournament.
        Teams currentTeams = getMyTeams(activity);

        if(currentTeams == null)
            return false;

        else {
            boolean isInList = false;

            // The loop does not stop at a match, so the whole list is always scanned.
            for(Team t: currentTeams.getResult()) {
                if(t.getId().equals(teamToAdd.getId()))
                    isInList = true;
            }

            return isInList;
        }
    }

    /** Returns a list of the teams that are currently not in the my teams list */
    public static Teams getTeamsWithoutMyTeams(Activity activity, Teams teamsFromServer) {
        Teams currentTeams = new Teams();

        Teams myTeams = getMyTeams(activity);

        // With no saved list the server list is returned as it is, even when it is null.
        if(myTeams == null)
            return teamsFromServer;

        else if(teamsFromServer == null)
            return null;

        else {
            // Example: server teams with ids A, B and C and a saved team B give a new Teams
            // holding A and C, in the server's order.
            for(Team t: teamsFromServer.getResult()) {

                boolean addToList = true;

                for(Team mTeam: myTeams.getResult()) {
                    if(t.getId().equals(mTeam.getId())) {
                        addToList = false;
                        break;
                    }
                }

                if(addToList)
                    currentTeams.addTeam(t);
            }
        }

        return currentTeams;
    }

    /** This method pulls the stored list of "my teams", updates it, and stores it to prefs */
    public static boolean addTeamToMyTeams(Activity activity, Team newTeam) {
        Teams currentTeams = getMyTeams(activity);

        if(currentTeams == null)
            currentTeams = new Teams();

        // Appends without checking ids, so the same team can be added twice;
        // checkIfTeamIsInMyTeams tests for that.
        currentTeams.addTeam(newTeam);

        String teamString = TournamentApp.getGsonInstance().toJson(currentTeams, Teams.class);
        // Writes back under the selected tournament's key, replacing the whole stored list.
        sEditor.putString(PREFS_MY_TEAMS + TournamentApp.getCurrentlySelectedTournament().getId(), teamString);
        return sEditor.commit();
    }

    public static boolean removeTeamFromMyTeams(Activity activity, int position) {
        Teams currentTeams = getMyTeams(activity);

        if(currentTeams == null) {
            Log.e(TAG, "Unknown state inside shared prefs removeTeamFromMyTeams called with no teams list");
            return false;
        }

        else {
            // position is an index into the stored list order, the same order getMyTeams returns.
            currentTeams.removeTeam(position);
            String teamString = TournamentApp.getGsonInstance().toJson(currentTeams, Teams.class);
            sEditor.putString(PREFS_MY_TEAMS + TournamentApp.getCurrentlySelectedTournament().getId(), teamString);
            return sEditor.commit();
        }
    }

    /** This method returns a list of the users saved teams or null if the user hasn't saved any */
    public static Teams getMyTeams(Activity activity) {
        // Needs a selected tournament; the lookup key changes whenever the selection changes.
        String teamsString = sPrefs.getString(PREFS_MY_TEAMS + TournamentApp.getCurrentlySelectedTournament().getId(), null);

        if(teamsString == null) {
            Log.e(TAG, "User doesn't have any saved teams");
            return null;
        }

        else {
            return TournamentApp.getGsonInstance().fromJson(teamsString, Teams.class);
        }
    }

    public static AuthenticationItem getAuthData(Context context) {
        // Checks contains first, so an absent entry gives null without any parsing.
        return sPrefs.contains(Consts.AUTH_DATA_KEY) ? TournamentApp.getGsonInstance().fromJson(sPrefs.getString(Consts.AUTH_DATA_KEY, null), AuthenticationItem.class) : null;
    }

    public static void clearAuthData(Context context) {
        if (sPrefs.contains(Consts.AUTH_DATA_KEY)) {
            sEditor.remove(Consts.AUTH_DATA_KEY).commit();
        }
    }

    public static void saveAuthData(AuthenticationItem authData) {
        // Stores the whole item as JSON and commits synchronously; the commit result is discarded.
        sEditor.putString(Consts.AUTH_DATA_KEY, TournamentApp.getGsonInstance().toJson(authData, AuthenticationItem.class)).commit();
    }

    public static boolean isLoggedIn() {
        // Login state is only the presence of stored auth data; its contents are not checked.
        return sPrefs.contains(Consts.AUTH_DATA_KEY);
    }

    public static void saveSiteId(Context context, String siteID) {
        setKeyValue(context, Consts.SITE_ID_KEY, siteID);
    }

    public static void clearSiteId(Context context) {
        sEditor.remove(Consts.SITE_ID_KEY).commit();
    }

    public static void setAnnouncementToView(Context context, String id) {
        setKeyValue(context, Consts.ANNOUNCEMENT_ID_KEY, id);
    }

    public static String getAnnouncementToView(Context context) {
        return getStringByKey(context, Consts.ANNOUNCEMENT_ID_KEY);
    }

    public static void clearAnnouncementToView(Context context) {
        sEditor.remove(Consts.ANNOUNCEMENT_ID_KEY).commit();
    }

    private static String getStringByKey(Context context, String key) {
        return sPrefs.getString(key, null);
    }

    private static void setKeyValue(Context context, String key, String value) {
        sEditor.putString(key, value).commit();
    }


    public static boolean getPassedAgeGate(Context context) {
        return sPrefs.getBoolean(PREFS_PASSED_AGE_GATE, false);
    }

    public static void setPassedAgeGate(Context context, boolean newState) {
        // apply writes in the background, so unlike the commit-based setters it reports no result.
        sEditor.putBoolean(PREFS_PASSED_AGE_GATE, newState).apply();
    }

    public static void setTourneyWritePermission(Context context, String tour_id, boolean write_perm) {
        // The bare tournament id is the key, with no prefix, so it shares the key space with every
        // other entry in the file.
        sEditor.putBoolean(tour_id, write_perm).apply();
    }

    public static boolean getTourneyWritePermission(Context context, String tour_id) {
        // A tournament without a stored value has no write permission.
        return sPrefs.getBoolean(tour_id, false);
    }

    public static String getEncodedUserData(Context context) {
        String encodedData = null;

        if(TournamentPrefs.isLoggedIn()) {
            AuthenticationItem authItem = TournamentPrefs.getAuthData(context);

            if(authItem != null) {
                // Joins user name and password with a colon and Base64-encodes the bytes in the
                // platform default charset; NO_WRAP keeps the output on one line.
                String toEncode = String.format("%s:%s", authItem.getUserName(), authItem.getPassword());
                encodedData = Base64.encodeToString(toEncode.getBytes(), Base64.NO_WRAP);
            }
        }

        // Null when not logged in or when the stored auth data parses to null.
        return encodedData;
    }

}
