/*
 * Runs the startup data load behind the splash screen: a mobile products request supplies the
 * organization id and tournament date range, which then drive a tournaments request. The
 * tournament reply is stored in TournamentApp, the tournament nearest to now becomes the current
 * one, the main and My Teams menus are filled, and the base class callbacks are told the load is
 * done. When the user is logged in, a write-permission request for that tournament is also sent.
 * Any failure shows an error dialog whose Retry picks the next request from how far the chain got,
 * by way of newServiceTask.
 */
package com.brareno.android.tournament.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.brareno.android.tournament.R;
import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.TournamentPrefs;
import com.brareno.android.tournament.content.SlidingMenuContent;
import com.brareno.android.tournament.gson.CanWrite;
import com.brareno.android.tournament.gson.MobileProducts;
import com.brareno.android.tournament.gson.Tournament;
import com.brareno.android.tournament.gson.Tournaments;
import com.brareno.android.tournament.ui.SplashActivity;
import com.brareno.android.tournament.ui.fragments.callbacks.CanWriteCallback;
import com.brareno.android.tournament.webservices.Callback;
import com.brareno.android.tournament.webservices.Operation;
import com.brareno.android.tournament.webservices.Request;
import com.brareno.android.tournament.webservices.WebServiceTask;
import com.brareno.android.tournament.webservices.requests.CanWriteRequest;
import com.brareno.android.tournament.webservices.requests.TournamentsRequest;

import java.util.Date;

public class SplashFragment extends BaseWebTaskFragment {

    private static final String TAG = SplashFragment.class.getSimpleName();
    public static boolean isTournamentsAvailable = true;
    private SplashActivity mActivity;
    /**
     * Shared by the tournaments task, newServiceTask and the retry dialog; an org_id of -1 means
     * mobile products have not yet supplied one.
     */
    public TournamentsRequest mRequestTournaments = new TournamentsRequest(null, null, -1);
    public CanWriteRequest mCanWriteRequest;
    // Default request, does nothing
    private Request defaultRequest = new Request() {
        private static final long serialVersionUID = 3056603884316564099L;
    };
    /**
     * Handles the CanWrite reply of getWritePermission.
     */
    private CanWriteCallback callbackCanWrite = new CanWriteCallback(mActivity);
    private Callback<MobileProducts> callbackMobileProducts = new Callback<MobileProducts>() {
        @Override
        public void onServiceSuccess(MobileProducts... response) {
            // Only the first response element is read.
            MobileProducts mobileProducts = response[0];
            int orgId = -1;
            String start_after = null;
            String start_before = null;

            if (mobileProducts.getSuccess() != null && mobileProducts.getSuccess()
                    && mobileProducts.getPayload() != null) {
                TournamentApp.setMobileProductsPayload(mobileProducts.getPayload());
                // Expects at least one site id, and stores only the first, as a string.
                TournamentPrefs.saveSiteId(mActivity, String.valueOf(mobileProducts.getPayload().getSite_ids()[0]));
                orgId = mobileProducts.getPayload().getOrg_id();
                start_after = mobileProducts.getPayload().getTournaments_start_date();
                start_before = mobileProducts.getPayload().getTournaments_end_date();
            }

            // orgId is still -1 when success is null or false or the payload is null, so all of
            // these cases end in the error dialog.
            if (orgId == -1) {
                failedApiDialog(getSherlockActivity().getString(R.string.couldn_t_fetch_tournament_data_));
            } else {
                // Storing the id and dates on the shared request lets a later Retry re-send the
                // tournaments call without fetching mobile products again.
                mRequestTournaments.org_id = orgId;
                mRequestTournaments.start_after = start_after;
                mRequestTournaments.start_before = start_before;
                onMobileProductsRecieved();
            }
        }

        @Override
        public void onServiceError(String errorMessage) {
            failedApiDialog(errorMessage);
        }
    };
    /*
     * Tournament callback
     */
    private Callback<Tournaments> callbackTournaments = new Callback<Tournaments>() {

        @Override
        public void onServiceSuccess(Tournaments... response) {

            // There was no data passed back
            if (response == null || response.length == 0 || response[0] == null) {
                // The text passed here is not shown; onServiceError always shows the generic
                // fetch-failure string.
                onServiceError("No tournaments");
            } else {
                Tournaments tournaments = response[0];
                Log.v(TAG, "pulled tournaments, num = " + tournaments.getResult().size());
                // If there were no tournamets that fit the criteria, display a dialog saying to try again
                if (tournaments.getResult().size() < 1) {
                    failedApiDialog(getSherlockActivity().getString(R.string.no_tournaments));
                } 
                // If we had tournaments:
                // 1) Set the static var in TournamentApp, this allows for it to all be encapsulated within the app class 
                // 2) Populate the main menu
                // 3) Notify the callbacks that the web task is done
                else if (tournaments.numTournaments() >= 1) {
                    TournamentApp.setTournaments(tournaments);

                    // The tournament picked here against the current time drives everything below:
                    // permission check, menus and the brackets flag.
                    Tournament latestTournament = TournamentApp.getNearestTournamentDate(tournaments, new Date(System.currentTimeMillis()));
                    TournamentApp.setCurrentlySelectedTournament(latestTournament);

                    if(TournamentPrefs.isLoggedIn()) {
                        mCanWriteRequest = new CanWriteRequest();
                        mCanWriteRequest.tournament_id = latestTournament.getId();
                        // The permission request goes through mWebServiceTask, the same field that
                        // Retry reassigns.
                        mWebServiceTask = WebServiceTask.newInstance(getWritePermission);
                        mWebServiceTask.executeQuickly(mCanWriteRequest);
                    } else {
                        // Without a login, the permission for this tournament is recorded as
                        // false, so no request is needed.
                        TournamentPrefs.setTourneyWritePermission(mActivity, latestTournament.getId(), false);	
                    }

                    TournamentApp.getMainMenuContent().populateMainMenu(latestTournament);
                    TournamentApp.getMyTeamsContent().populateDetailContent(latestTournament);
                    // The brackets flag set here is read by StandingsBrackets when it decides
                    // whether bracket stages appear in its popup.
                    TournamentApp.setShouldDisplayBrackets(latestTournament.getMicrositeSettings().getBrackets());

                    mCallbacks.onWebTaskDone(tournaments);
                }
            }
        }

        @Override
        public void onServiceError(String errorMessage) {
            failedApiDialog(getSherlockActivity().getString(R.string.couldn_t_fetch_tournament_data_));
        }
    };
    // Web service tasks
    private WebServiceTask<Request, CanWrite> getWritePermission
    = new WebServiceTask<Request, CanWrite>(
        Operation.CAN_WRITE,
        CanWrite[].class,
        callbackCanWrite,
        super.prepareAuthHeaders(mActivity)
        );
    /*
     * The mobile products request
     */
    private WebServiceTask<Request, MobileProducts> getMobileProductsTask
    = new WebServiceTask<Request, MobileProducts>(
        Operation.MOBILE_PRODUCTS,
        MobileProducts[].class,
        callbackMobileProducts,
        super.prepareNginHeaders());
    /**
     * Tournaments are fetched with unauthenticated headers, unlike the mobile products call.
     */
    private WebServiceTask<Request, Tournaments> getTournamentsTask
    = new WebServiceTask<Request, Tournaments>(
        Operation.TOURNAMENTS,
        Tournaments[].class,
        callbackTournaments,
        super.prepareUnAuthHeaders());

    /**
     * Purpose: This shows a failure dialog
     *
     * @param msg the message to display
     */
    private void failedApiDialog(String msg) {
        // Nothing is shown until an activity has been attached in onAttach.
        if (mActivity != null) {	
            mActivity.hideSpinner();
            // Display "failed data retrieval dialog"
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.error)
            .setMessage(msg)
            .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {

                    mActivity.showSpinner();
                    // Passing true rebuilds both task fields before one is chosen, so the retry
                    // runs on new task objects.
                    mWebServiceTask = newServiceTask(true);
                    // The choice depends on the text of the response class name. Once org_id is
                    // set, newServiceTask returns a tournaments task, so Retry re-sends
                    // mRequestTournaments; otherwise it starts over with mobile products and
                    // defaultRequest.
                    if (mWebServiceTask.getRequest().getResponseClass().getName().contains("Tournaments")) {
                        mWebServiceTask.executeQuickly(mRequestTournaments);
                    } else {
                        mWebServiceTask.executeQuickly(defaultRequest);
                    }
                }
            })
            .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // Exit closes the splash activity, which abandons the load.
                    mActivity.finish();
                }
            });

            builder.create().show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The callbacks and the dialog use this reference, so the host must be a SplashActivity or
        // the cast throws.
        mActivity = (SplashActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This will kick off the run call, which starts the webservice
        mWebServiceTask.executeQuickly(defaultRequest);

        // Init the sliding menu titles
        SlidingMenuContent.init(getString(R.string.home),
            getString(R.string.search),
            getString(R.string.my_teams),
            getString(R.string.settings));
    }

    @Override
    protected WebServiceTask<Request, ?> newServiceTask() {
        return newServiceTask(false);
    }

    /**
     * Chooses by org_id: -1 yields a copy of the mobile products task, any other value a copy of
     * the tournaments task.
     */
    protected WebServiceTask<Request, ?> newServiceTask(boolean newTask) {
        if (newTask) {
            getMobileProductsTask = new WebServiceTask<Request, MobileProducts>(
                Operation.MOBILE_PRODUCTS,
                MobileProducts[].class,
                callbackMobileProducts,
                super.prepareNginHeaders());
            getTournamentsTask = new WebServiceTask<Request, Tournaments>(
                Operation.TOURNAMENTS,
                Tournaments[].class,
                callbackTournaments,
                super.prepareUnAuthHeaders());
        }
        return mRequestTournaments.org_id != -1 ? WebServiceTask.newInstance(getTournamentsTask) : WebServiceTask.newInstance(getMobileProductsTask);
    }

    public void onMobileProductsRecieved() {
        // Runs the tournaments task field directly with the org id and dates just stored by
        // callbackMobileProducts.
        getTournamentsTask.executeQuickly(mRequestTournaments);
    }
}
