/*
 * Base for fragments that each own one web service task: subclasses build the task in
 * newServiceTask during onCreate and report to the host activity through Callbacks. It also offers
 * static builders for the sets of request headers.
 */
package com.brareno.android.tournament.ui.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.brareno.android.tournament.TournamentPrefs;
import com.brareno.android.tournament.webservices.Request;
import com.brareno.android.tournament.webservices.WebServiceTask;

import java.util.HashMap;
import java.util.Map;

/** A fragment that runs web service tasks and tells its host when they are done */
public abstract class BaseWebTaskFragment extends SherlockFragment {

    public interface Callbacks {
        void onWebTaskDone(Object result);
    }

    protected WebServiceTask<Request, ?> mWebServiceTask;
    protected Callbacks mCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callbacks, or this cast throws ClassCastException on
        // attach.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it is null before then, and it is not started here.
        mWebServiceTask = newServiceTask();
    }

    /** The unauthenticated headers plus the saved login's Basic credentials, if any; activity may be null */
    public static Map<String, String> prepareAuthHeaders(Activity activity) {
        // Every header set starts from the JSON Accept header, so the auth header is added on top
        // of it.
        Map<String, String> headers = prepareUnAuthHeaders();
        String userData = TournamentPrefs.getEncodedUserData(activity);
        if (userData != null)
            headers.put("Authorization", "Basic " + userData);
        return headers;
    }

    public static Map<String, String> prepareNginHeaders() {
        Map<String, String> headers = prepareUnAuthHeaders();
        headers.put("NGIN-API-VERSION", "0.1");
        return headers;
    }

    public static Map<String, String> prepareUnAuthHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }

    protected abstract WebServiceTask<Request, ?> newServiceTask();
}
