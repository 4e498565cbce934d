/*
 * Shared helpers for the Robolectric tests. waitFor polls a condition while running the main
 * looper, and startApp goes through the splash to a main menu that is already set up. The rest
 * click menu rows, parse JSON with the app's Gson, and fetch raw text from the server at
 * server_url_local.
 */
package com.brareno.android.tournament;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Waits for the app's background calls, and reaches the stand-in server that .ci/run starts */
public final class TestSupport {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks that background work posted to the main thread, so the
            // condition sees their results. The condition is checked right after, and only then is
            // the ten-second deadline tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** Starts the app at SplashActivity and opens the main menu that its load asks for */
    public static ActivityController<MainMenuActivity> startApp() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup();
    }

    public static void openRow(MainMenuActivity menu, int row) {
        ListView list = (ListView) menu.findViewById(R.id.lv_menu);
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return TournamentApp.getGsonInstance().fromJson(json, cls);
    }

    public static String serverGet(String path) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url_local) + path);
        // The \A delimiter makes next() return the whole body as one token, and an empty body
        // makes next() throw.
        return new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
