/*
 * Checks push registration from the main menu. After start, GCMRegistrar already holds an id,
 * while the app's own token and registered flag are still empty. A pause and resume then sends
 * that id to the server and stores it. The second case plants an id that the server should refuse
 * and expects the app to clear it from GCM. Both cases poll with waitFor because the server calls
 * finish off the main thread.
 */
package com.brareno.android.tournament;

import static com.brareno.android.tournament.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.brareno.android.tournament.gcm.CommonUtilities;
import com.brareno.android.tournament.ui.MainMenuActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void resumeRegistersWithGcmThenWithTheServer() throws Exception {
        ActivityController<MainMenuActivity> controller = TestSupport.startApp();
        MainMenuActivity menu = controller.get();
        assertEquals("", TournamentPrefs.getGcmToken(menu));
        assertFalse(TournamentPrefs.getHasPushRegistered(menu));
        String regId = GCMRegistrar.getRegistrationId(menu);
        assertTrue(regId.startsWith("APA91"));

        menu.sendBroadcast(new Intent("org.usacup.DISPLAY_MESSAGE").putExtra("message", "Field 3 delayed"));
        // The receiver runs on the main looper, so the looper must be idled before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Field 3 delayed", ShadowLog.getLogsForTag(CommonUtilities.TAG).get(0).msg);

        controller.pause().resume();
        waitFor(() -> TournamentPrefs.getHasPushRegistered(menu));
        assertEquals(regId, TournamentPrefs.getGcmToken(menu));
        assertTrue(TestSupport.serverGet("devices").contains(regId));
    }

    @Test
    public void refusedIdIsUnregisteredFromGcm() throws Exception {
        ActivityController<MainMenuActivity> controller = TestSupport.startApp();
        MainMenuActivity menu = controller.get();
        // This preference file and key are the ones GCMRegistrar reads in this build, and the
        // planted id lacks the APA91 prefix that the first test sees.
        menu.getSharedPreferences("gcm_stand_in", 0).edit().putString("regId", "not-a-gcm-id").commit();
        controller.pause().resume();
        waitFor(() -> GCMRegistrar.getRegistrationId(menu).isEmpty());
        assertFalse(TournamentPrefs.getHasPushRegistered(menu));
    }
}
