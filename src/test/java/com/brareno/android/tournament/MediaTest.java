/*
 * Drives the photo and video pager under Robolectric after opening it from the main menu's media
 * row. One test checks the paging title, the first image and that a report sent from the options
 * menu reaches the test server with the shown item's id. The other checks that a user with write
 * permission gets no report option.
 */
package com.brareno.android.tournament;

import static com.brareno.android.tournament.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.tournament.ui.BasePhotoVideoViewPagerActivity;
import com.brareno.android.tournament.ui.MainMenuActivity;
import com.brareno.android.tournament.ui.ReportUserContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Opens menu row 3, waits until the menu has started an activity, then builds the pager from
     * that same intent so it receives the same extras.
     */
    private static BasePhotoVideoViewPagerActivity openMedia() throws Exception {
        MainMenuActivity menu = TestSupport.startApp().get();
        TestSupport.openRow(menu, 3);
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(BasePhotoVideoViewPagerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills a fresh RoboMenu through onCreatePanelMenu, so each call reflects the current write
     * permission.
     */
    private static Menu optionsMenu(BasePhotoVideoViewPagerActivity pager) {
        Menu menu = new RoboMenu(pager);
        pager.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    @Test
    public void mediaPagesAreShownAndTheShownOneIsReported() throws Exception {
        BasePhotoVideoViewPagerActivity pager = openMedia();
        TextView title = (TextView) pager.findViewById(R.id.tv_title);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.view_pager);
        // The title counts pages from 1 out of the total.
        assertEquals("1 of 2", title.getText().toString());
        // support-v4 wraps each page's view in a frame
        ImageView page = (ImageView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        waitFor(() -> page.getDrawable() != null && ((BitmapDrawable) page.getDrawable()).getBitmap() != null);
        // The pixel check confirms that the first page shows the decoded test image, not just any
        // drawable.
        assertEquals(Color.rgb(200, 60, 60), ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0));
        pages.setCurrentItem(1);
        assertEquals("2 of 2", title.getText().toString());

        // After the swipe the second page is shown, and the report intent carries its id, 502.
        assertNotNull(optionsMenu(pager).findItem(R.id.menu_report));
        shadowOf(pager).clickMenuItem(R.id.menu_report);
        Intent report = shadowOf(pager).getNextStartedActivity();
        assertEquals("502", report.getStringExtra("USER_GENERATED_CONTENT_ID"));

        ReportUserContentActivity reporter = Robolectric.buildActivity(ReportUserContentActivity.class, report).setup().get();
        // Sending is asynchronous, so the test waits for the activity to finish before checking
        // the toast and the report stored by the server.
        reporter.findViewById(R.id.btn_send).performClick();
        waitFor(reporter::isFinishing);
        assertEquals(pager.getString(R.string.report_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.serverGet("reports").contains("\"USER_GENERATED_CONTENT_ID\":\"502\""));
    }

    @Test
    public void writersGetNoReportMenu() throws Exception {
        BasePhotoVideoViewPagerActivity pager = openMedia();
        // Granting write permission for t1 removes the report item the next time the menu is
        // built.
        TournamentPrefs.setTourneyWritePermission(pager, "t1", true);
        assertNull(optionsMenu(pager).findItem(R.id.menu_report));
    }
}
