/*
 * Builds the splash and prints whether its spinner is visible. It then waits for the splash to
 * start its next activity and builds the main menu from that intent. Each menu row is rendered
 * through the adapter and its text is printed.
 */
package com.brareno.android.tournament;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** README's start example: launches the app at SplashActivity under Robolectric and prints each screen */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View spinner = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Splash: spinner " + (spinner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // The splash loads in the background, so the test polls until the splash starts the menu.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.lv_menu);
        System.out.println("Main menu:");
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Row 0 uses a layout whose label is tv_switch_tournament, while every other row is
            // itself the TextView.
            TextView text = (TextView) (i == 0 ? row.findViewById(R.id.tv_switch_tournament) : row);
            System.out.println("  " + text.getText());
        }
    }
}
