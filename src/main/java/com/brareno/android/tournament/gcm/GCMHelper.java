package com.brareno.android.tournament.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.brareno.android.tournament.TournamentPrefs;

import java.io.UnsupportedEncodingException;

/** Assist with Google's Cloud Messaging (GCM) which is required to support push notifications.
 */
public class GCMHelper {

    protected static final String TAG = GCMHelper.class.getSimpleName();
    
    private AsyncTask<Void,Void,Void> mRegisterTask;
    private Context mContext;
    private Callbacks mCallbacks;
    
    public interface Callbacks {
        /**
         * Called when the user attempts to skip the process.  This may either be caused by the
         * failure to get a response from the registration server, or because they just hit the
         * back / skip button.
         */
        void onRegistrationSkip();
    }
    

    /**
     * ctx must implement Callbacks, or the cast throws ClassCastException.
     */
    public GCMHelper(Context ctx) {
        this.mContext = ctx;
        this.mCallbacks = (Callbacks) ctx;
    }
    
    /**
     * Get a gcm registration id or look up an existing one, and register it with the server
     * if the device is already registered with GCM.
     */
    public void init() {

    	// Registered here and unregistered in onPause(). Each onPause() must follow an init(),
    	// since unregistering a receiver that is not registered throws.
    	mContext.registerReceiver(mHandleMessageReceiver, new IntentFilter("org.usacup.DISPLAY_MESSAGE"));
        final String regId = GCMRegistrar.getRegistrationId(mContext);
        
        // Stored even when empty, so the saved token always matches GCM's current state.
        TournamentPrefs.setGcmToken(mContext, regId);

        // An empty id means GCM has no registration yet. Registration finishes asynchronously, so
        // the push flag stays false until then.
        if (regId.equals("")) {
            Log.d(TAG, "registering for push notifications with GCM");
            // The application context is used so that registration is not tied to this activity's
            // lifetime.
            GCMRegistrar.register(mContext.getApplicationContext(), CommonUtilities.SENDER_ID);
            TournamentPrefs.setHasPushRegistered(mContext, false);
        } else {
            // Device is already registered on GCM, check server.
            Log.d(TAG, "device already registered with GCM");
            final Context context = mContext;
            // The server call is a network request, so it runs off the main thread.
            mRegisterTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    boolean registered = false;

                    try {
                        registered = ServerUtilities.register(context, regId);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getLocalizedMessage());
                    }

                    // Registering with the app server failed, so unregister the device
                    // from GCM; the next init() will register it again.
                    if (!registered) {
                        GCMRegistrar.unregister(context);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Drops the reference once the task has finished.
                    mRegisterTask = null;
                }
            };
            mRegisterTask.execute(null, null, null);
        }
    }
    
    // NOTE: Needs to be ran in your activity.
    public void onDestroy() {
        GCMRegistrar.onDestroy(mContext.getApplicationContext());
    }
    
    public void onPause() {
    	mContext.unregisterReceiver(mHandleMessageReceiver);
    }

    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast must carry extras with a "message" string.
                    String newMessage = intent.getExtras().getString("message");
                    Log.i(CommonUtilities.TAG, newMessage);
                }
            };
    
}
