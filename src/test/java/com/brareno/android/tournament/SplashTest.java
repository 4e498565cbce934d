/*
 * Drives the splash load end to end. The first case checks what a normal start leaves in
 * TournamentApp, and the second checks that saved credentials lead to write permission. The third
 * points the API at a local server whose answers change between Retry clicks. Every check that
 * depends on a network answer polls with waitFor, because the requests finish off the main thread
 * and post back to it.
 */
package com.brareno.android.tournament;

import static com.brareno.android.tournament.TestSupport.fromJson;
import static com.brareno.android.tournament.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.brareno.android.tournament.gson.AuthenticationItem;
import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.ui.SplashActivity;
import com.brareno.android.tournament.webservices.Api;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void loadsTheNearestTournamentAndOpensTheMainMenu() throws Exception {
        MainMenuActivity menu = TestSupport.startApp().get();
        assertEquals(2, TournamentApp.getTournaments().numTournaments());
        assertEquals("Spring Cup", TournamentApp.getCurrentlySelectedTournament().getName());
        assertEquals(42, TournamentApp.getMobileProductsPayload().getOrg_id());
        // No credentials were saved in this test, so tournament t1 is expected to stay read-only.
        assertFalse(TournamentPrefs.getTourneyWritePermission(menu, "t1"));
        assertEquals(4, TournamentApp.getMainMenuContent().items.size());
        assertTrue(TournamentApp.getShouldDisplayBrackets());

        // a later start, before any load, has the stored tournaments
        TournamentApp.getInstance().onCreate();
        assertEquals(2, TournamentApp.getTournaments().numTournaments());
        assertEquals("Spring Cup", TournamentApp.getCurrentlySelectedTournament().getName());
    }

    @Test
    public void loggedInUserGetsTheServersWritePermission() throws Exception {
        TournamentPrefs.saveAuthData(fromJson("{\"userName\":\"coach\",\"password\":\"secret\"}", AuthenticationItem.class));
        MainMenuActivity menu = TestSupport.startApp().get();
        // The permission comes from a request made after the menu opens, so it is polled rather
        // than asserted at once.
        waitFor(() -> TournamentPrefs.getTourneyWritePermission(menu, "t1"));
    }

    @Test
    public void failuresShowTheErrorDialogWhoseRetryResumesTheChain() throws Exception {
        Map<String, String> bodies = new HashMap<>();
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            // A path with no entry in bodies gets a 500 with length -1, which means no response
            // body, and this is how each step of the chain is made to fail.
            byte[] body = bodies.getOrDefault(path, "").getBytes();
            ex.sendResponseHeaders(body.length > 0 ? 200 : 500, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // mServerUrl is private, so reflection repoints the Api singleton before the splash is
        // built, and every request made after that goes to this server.
        Field url = Api.class.getDeclaredField("mServerUrl");
        url.setAccessible(true);
        url.set(Api.getInstance(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AlertDialog dialog = waitForDialog(null);
            assertEquals("The server answered 500", shadowOf(dialog).getMessage());
            // The spinner is the first child of the content view, and it is hidden once the error
            // dialog shows.
            View spinner = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(View.GONE, spinner.getVisibility());

            // Each Retry re-reads bodies, so changing the map before the click decides the next
            // answer: here mobile_products succeeds at the HTTP level but reports failure in its
            // JSON.
            bodies.put("/mobile_products", "{\"success\":false}");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            dialog = waitForDialog(dialog);
            assertEquals(splash.getString(R.string.couldn_t_fetch_tournament_data_), shadowOf(dialog).getMessage());

            bodies.put("/mobile_products", "{\"success\":true,\"payload\":{\"org_id\":42,\"site_ids\":[1]}}");
            bodies.put("/tournaments", "{\"result\":[]}");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            dialog = waitForDialog(dialog);
            assertEquals(splash.getString(R.string.no_tournaments), shadowOf(dialog).getMessage());

            // the org id is known now: Retry asks for the tournaments alone
            asked.clear();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            dialog = waitForDialog(dialog);
            assertEquals(List.of("/tournaments"), asked);

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(splash::isFinishing);
        } finally {
            // The server is stopped in finally so that the port is freed even when an assertion
            // fails.
            server.stop(0);
        }
    }

    /**
     * Waits for a dialog that is not the same object as previous, so each Retry must create a
     * fresh dialog. Passing null accepts the first dialog shown, and a reused dialog object would
     * time out after ten seconds.
     */
    private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
}
