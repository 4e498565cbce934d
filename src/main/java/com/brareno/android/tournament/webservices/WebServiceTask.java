/*
 * Runs one web call on a background thread and reports the outcome to a Callback on the main
 * thread. The constructor packs the operation, the response array type, the callback and the
 * headers into an ApiRequest. doInBackground turns the first Request into a query, calls Api and
 * parses the JSON with the app's Gson instance. onPostExecute then sends either the stored error
 * message or the result to the callback.
 */
package com.brareno.android.tournament.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.brareno.android.tournament.TournamentApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Runs one call of the web API and hands the parsed response to its callback on the main thread.
 * A JSON array is parsed as T[]; an object as the one T.
 */
public class WebServiceTask<R extends Request, T> extends AsyncTask<R, Void, T[]> {

    private static final String TAG = WebServiceTask.class.getSimpleName();
    private final ApiRequest<T> mRequest;
    /**
     * Set only when doInBackground fails; onPostExecute checks this field, not a null result, to
     * choose the error path.
     */
    private String mError;

    /** What a task calls, and whom it tells */
    public static class ApiRequest<T> {
        final Operation operation;
        /**
         * The array type, such as CanWrite[]; its component type is used to parse a response that
         * is a single object.
         */
        final Class<T[]> responseClass;
        final Callback<T> callback;
        final Map<String, String> headers;

        ApiRequest(Operation operation, Class<T[]> responseClass, Callback<T> callback, Map<String, String> headers) {
            this.operation = operation;
            this.responseClass = responseClass;
            this.callback = callback;
            this.headers = headers;
        }

        public Class<T[]> getResponseClass() {
            return responseClass;
        }
    }

    public WebServiceTask(Operation operation, Class<T[]> responseClass, Callback<T> callback, Map<String, String> headers) {
        mRequest = new ApiRequest<T>(operation, responseClass, callback, headers);
    }

    /** A task runs once; this gives a fresh one for the same call */
    public static <R extends Request, T> WebServiceTask<R, T> newInstance(WebServiceTask<R, T> task) {
        // Only the ApiRequest is carried over, so the new task shares the old one's callback and
        // headers map.
        ApiRequest<T> r = task.mRequest;
        return new WebServiceTask<R, T>(r.operation, r.responseClass, r.callback, r.headers);
    }

    public ApiRequest<T> getRequest() {
        return mRequest;
    }

    public void executeQuickly(R request) {
        // Runs on the shared thread pool, so this call can run alongside other tasks instead of
        // waiting in AsyncTask's default serial queue.
        executeOnExecutor(THREAD_POOL_EXECUTOR, request);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T[] doInBackground(R... requests) {
        try {
            // Only the first Request is used; any others passed to execute are ignored.
            String body = Api.getInstance().call(mRequest.operation, requests[0].toQuery(), mRequest.headers);
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonArray())
                return TournamentApp.getGsonInstance().fromJson(json, mRequest.responseClass);
            // A single object is wrapped in a one-element array created by reflection, because a
            // generic T[] cannot be created directly; callbacks can therefore always read
            // response[0].
            T[] result = (T[]) Array.newInstance(mRequest.responseClass.getComponentType(), 1);
            result[0] = (T) TournamentApp.getGsonInstance().fromJson(json, mRequest.responseClass.getComponentType());
            return result;
        } catch (Exception e) {
            Log.e(TAG, mRequest.operation + " failed", e);
            // An exception with no message falls back to toString, so the callback never receives
            // a null error.
            mError = e.getMessage() != null ? e.getMessage() : e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T[] result) {
        if (mError != null)
            mRequest.callback.onServiceError(mError);
        else
            mRequest.callback.onServiceSuccess(result);
    }
}
