/*
 * Holds the app's process-wide state in static fields and sets it up once in onCreate: the Gson
 * instance with custom deserializers, the preference store, the server-backed Api, the menu
 * content and the icon color derived from the header image. The tournament list and the mobile
 * products are loaded lazily, first from memory and otherwise from TournamentPrefs, and their
 * setters write through to prefs. The selected tournament is chosen on first request as the one
 * whose start date lies nearest the current time. onCreate must finish before the static getters
 * are used, because it creates the Gson instance and the prefs editor that TournamentPrefs relies
 * on.
 */
package com.brareno.android.tournament;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareno.android.tournament.content.MainMenuContent;
import com.brareno.android.tournament.content.MyTeamsDetailContent;
import com.brareno.android.tournament.content.SettingsMenuContent;
import com.brareno.android.tournament.gson.BaseStreamItem;
import com.brareno.android.tournament.gson.CanWrite;
import com.brareno.android.tournament.gson.FlightStages;
import com.brareno.android.tournament.gson.MobileProductsPayload;
import com.brareno.android.tournament.gson.Scores;
import com.brareno.android.tournament.gson.SubVenue;
import com.brareno.android.tournament.gson.Tournament;
import com.brareno.android.tournament.gson.Tournaments;
import com.brareno.android.tournament.gson.deserializers.CanWriteDeserializer;
import com.brareno.android.tournament.gson.deserializers.FlightStagesDeserializer;
import com.brareno.android.tournament.gson.deserializers.ScoresDeserializer;
import com.brareno.android.tournament.gson.deserializers.StreamDeserializer;
import com.brareno.android.tournament.utils.BitpmapUtility;
import com.brareno.android.tournament.webservices.Api;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class TournamentApp extends Application {

    /**
     * Set at the end of onCreate, so it is null until the Application has been created.
     */
    private static TournamentApp sInstance;

    /**
     * The loaded tournaments list; falls back to the copy stored in prefs
     */
    private static Tournaments sTournaments;

    /**
     * The selected tournament; defaults to the one whose start date is nearest to today
     */
    private static Tournament sCurrentlySelectedTournament;

    /**
     * Created in onCreate; the getter returns it without any lazy creation.
     */
    private static MainMenuContent sMainMenuContent;

    private static MyTeamsDetailContent sMyTeamsContent;

    /**
     * Variable so any activity can determine if we should or should not parse a tournaments
     * brackets. This defaults to true.
     */
    private static Boolean sShouldDisplayBrackets = true;

    /**
     * This determines if the header image is bright or dark
     */
    public static boolean sIsHeaderImageBright;

    /**
     * This is the action icon color that will work for any bright or dark header image selection.
     */
    public static int sActionIconColor;

    private static SettingsMenuContent sSettingsMenuContent;

    private static MobileProductsPayload sMobileProducts;

    /**
     * Null until onCreate builds it, and every TournamentPrefs method that reads or writes JSON
     * calls getGsonInstance, so those calls need onCreate to have run.
     */
    private static Gson sGson = null;

    /**
     * Held only in memory and never written to prefs, so it is null after a process restart until
     * setSubVenues is called again.
     */
    private static ArrayList<SubVenue> sSubvenues;

    /**
     * The Application object itself, assigned first in onCreate.
     */
    private static Context sContext;

    public static Gson getGsonInstance(){
        return sGson;
    }

    public static TournamentApp getInstance() {
        return sInstance;
    }

    @Nullable
    public static Tournaments getTournaments() {
        if(sTournaments != null)
            return sTournaments;
        else {
            // Falls back to the stored copy, which may still be null when nothing was saved; a
            // null result is not cached, so later calls read prefs again.
            sTournaments = TournamentPrefs.getTournaments();
            return sTournaments;
        }
    }

    public static void setTournaments(Tournaments tournaments) {
        if(tournaments != null) {
            if(sTournaments == null)
                sTournaments = new Tournaments();
            // Refills the existing list instead of swapping the reference, so code holding the
            // earlier Tournaments object sees the new entries; a null argument leaves memory and
            // prefs untouched.
            sTournaments.getResult().clear();
            sTournaments.getResult().addAll(tournaments.getResult());
            // Persists the refilled copy so getTournaments can recover it after the static field
            // is reset.
            TournamentPrefs.setTournaments(sTournaments);
        }
    }

    @Nullable
    public static Tournament getCurrentlySelectedTournament() {
        Tournament toReturn = null;

        if(sCurrentlySelectedTournament != null)
            toReturn = sCurrentlySelectedTournament;

        else if(getTournaments() != null && getTournaments().getResult() != null && !getTournaments().getResult().isEmpty()) {
            // Pick the tournament whose start date is closest to today
            toReturn = getNearestTournamentDate(sTournaments, new Date(System.currentTimeMillis()));
            // Caches the choice, so later calls return it even if the list changes, until
            // setCurrentlySelectedTournament replaces it.
            if(toReturn != null)
                setCurrentlySelectedTournament(toReturn);
        }

        return toReturn;
    }

    public static void setCurrentlySelectedTournament(Tournament tournament) {
        sCurrentlySelectedTournament = tournament;
    }

    @Nullable
    public static Tournament getNearestTournamentDate(Tournaments originalTournaments, Date currentDate) {
        if(originalTournaments == null || originalTournaments.numTournaments() == 0)
            return null;

        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Consts.LOCALE);

            // Starts from the first entry so a result exists even when no date parses.
            Tournament toReturn = originalTournaments.getResult().get(0);
            // -1 marks that no difference has been recorded yet; real differences are absolute
            // values and never negative.
            long smallest = -1;

            long currentTime = currentDate.getTime();

            for(int i = 0; i < originalTournaments.getResult().size(); i++) {
                Tournament t1 = originalTournaments.getResult().get(i);

                try {
                    // Start dates are read as yyyy-MM-dd, which parses to midnight in the
                    // formatter's default time zone.
                    Date tempDate = sdf.parse(t1.getStart_date());

                    long dateToCheck = tempDate.getTime();

                    // diff from the current date
                    long diff = Math.abs(currentTime - dateToCheck);

                    // Example: with one tournament starting 10 days before currentDate and another
                    // 3 days after, the differences are 10 and 3 days, so the second wins; on a
                    // tie the earlier list entry is kept because the test is strictly less.
                    if(smallest == -1 || diff < smallest) {
                        smallest = diff;
                        toReturn = t1;
                    }
                }

                catch (ParseException e) {
                    e.printStackTrace();
                    // Any unparseable start date ends the search and discards the best match found
                    // so far, returning the first tournament.
                    toReturn = originalTournaments.getResult().get(0);
                    break;
                }
            }

            return toReturn;
        }
    }

    public static TimeZone getTimeZone() {
        // Requires a selected tournament; TimeZone.getTimeZone yields GMT for an id it does not
        // recognize.
        return TimeZone.getTimeZone(getCurrentlySelectedTournament().getTimezone());
    }

    public static MainMenuContent getMainMenuContent() {
        return sMainMenuContent;
    }

    @Nullable
    public static MobileProductsPayload getMobileProductsPayload() {
        if(sMobileProducts != null)
            return sMobileProducts;
        else {
            sMobileProducts = TournamentPrefs.getMobileProducts();
            return sMobileProducts;
        }
    }

    public static void setMobileProductsPayload(MobileProductsPayload payload) {
        // Writes memory and prefs together so the lazy getter and the stored copy agree.
        sMobileProducts = payload;
        TournamentPrefs.setMobileProducts(payload);
    }

    public static MyTeamsDetailContent getMyTeamsContent() {
        return sMyTeamsContent;
    }

    public static Boolean getShouldDisplayBrackets() {
        return sShouldDisplayBrackets;
    }

    public static void setShouldDisplayBrackets(Boolean shouldDisplayBrackets) {
        sShouldDisplayBrackets = shouldDisplayBrackets;
    }

    public static SettingsMenuContent getSettingsMenuContent() {
        return sSettingsMenuContent;
    }

    public static boolean hasWritePermissionCurrentTournament() {
        // Reads the flag stored under the selected tournament's id, false if absent; needs a
        // selected tournament.
        return TournamentPrefs.getTourneyWritePermission(sContext, TournamentApp.getCurrentlySelectedTournament().getId());
    }

    public static ArrayList<SubVenue> getSubVenues() {
        return sSubvenues;
    }

    public static void setSubVenues(ArrayList<SubVenue> venues) { sSubvenues = venues; }

    public static Context getContext()
    {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the content objects created further down can use it.
        sContext = this;

        // Initialize the Crashlytics aspect of the app
        if (!getResources().getBoolean(R.bool.debug))
            Fabric.with(this, new Crashlytics());

        //make a directory for our app
        File file = new File(Consts.APP_DIR);
        if(!file.exists())
            file.mkdir();

        //append the correct video type extension to our video file path
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
            Consts.VIDEO_FILE_PATH = Consts.VIDEO_FILE_PATH.concat(".mp4");
        else
            Consts.VIDEO_FILE_PATH = Consts.VIDEO_FILE_PATH.concat(".3gp");

        // Register custom deserializers for the scores of a schedule
        // and any other fields that use a custom deserializer
        sGson = new GsonBuilder()
                .registerTypeAdapter(Scores.class, new ScoresDeserializer())
                .registerTypeAdapter(FlightStages.class, new FlightStagesDeserializer())
                .registerTypeAdapter(BaseStreamItem[].class, new StreamDeserializer())
                .registerTypeAdapter(CanWrite.class, new CanWriteDeserializer())
                .create();

        // Also initializes the shared prefs used by TournamentPrefs, keeping the stored first-run flag
        TournamentPrefs.setIsFirstRun(getApplicationContext(), TournamentPrefs.getIsFirstRun(getApplicationContext()));

        String serverVariant = getString(R.string.SERVER_VARIANT);

        // The server choice comes from a string resource rather than from code.
        Api.getInstance().setContextAndServer(getApplicationContext(), serverVariant);

        // Resets the cached state so the lazy getters reload from prefs and the selected
        // tournament is chosen afresh.
        sMobileProducts = null;
        sTournaments = null;
        sCurrentlySelectedTournament = null;
        sMainMenuContent = new MainMenuContent(sContext);
        sSettingsMenuContent = new SettingsMenuContent();
        sMyTeamsContent = new MyTeamsDetailContent(getApplicationContext());
        sShouldDisplayBrackets = true;

        // Published only after the fields above are ready.
        sInstance = this;

        // Example: a bright header image gives black action icons and a dark one white, so the
        // icons contrast with the header.
        sIsHeaderImageBright = BitpmapUtility.isBright(this, R.drawable.header);
        sActionIconColor = sIsHeaderImageBright ? Color.BLACK : Color.WHITE;
    }

}
