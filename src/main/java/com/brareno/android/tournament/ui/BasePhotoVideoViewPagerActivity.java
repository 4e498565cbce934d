/*
 * Shows a swipeable pager of photo or video stream items passed in the launching intent, starting
 * at a given position, with a title giving the current item's number out of the total. The
 * position is kept in step with page changes, so the report menu action sends the visible item's
 * id, together with mItemType, to ReportUserContentActivity. The report menu appears only when the
 * user lacks write permission on the current tournament, and a Flurry session runs from onStart to
 * onStop.
 */
package com.brareno.android.tournament.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brareno.android.tournament.R;
import com.brareno.android.tournament.TournamentApp;
import com.brareno.android.tournament.adapters.pager.GalleryPagerAdapter;
import com.brareno.android.tournament.gson.BaseStreamItem;
import com.brareno.android.tournament.gson.BaseStreamItemHolder;

public class BasePhotoVideoViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;
    protected TextView mTitle;
    protected String mTitleFormat;
    protected GalleryPagerAdapter mPagerAdapter;
    private BaseStreamItem[] mItems;
    protected int mCurrentPosition;
    /**
     * Sent as the content type in report requests; it is protected, so a subclass can set another
     * type.
     */
    protected String mItemType = "UploadedVideo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order matters.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setContentView(R.layout.activity_photo_view_pager);
        if (getIntent() != null) {
            // The items arrive as a serializable holder under "key", and the start index arrives
            // under "pos", defaulting to 0.
            BaseStreamItemHolder holder = (BaseStreamItemHolder) getIntent().getSerializableExtra("key");
            mItems = holder.items;
            mCurrentPosition = getIntent().getIntExtra("pos", 0);
        }
        // setupViews reads mItems, so it must run after the intent is unpacked.
        setupViews();
    }

    protected void setupViews() {
        setupActionbar();
        mPagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), mItems);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        // The start page is set before the listener is attached, so this jump does not go through
        // onPageSelected, and the title is set by hand below instead.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOnPageChangeListener(this);
        
        // displays "picture i of n" message
        mTitleFormat = getString(R.string.cnt_of_cnt);
        mTitle = (TextView) this.findViewById(R.id.tv_title);
        // The arguments are the 1-based position as a string and the item count; position 2 with 5
        // items gives "3" and 5.
        mTitle.setText(String.format(mTitleFormat, ""+(mCurrentPosition+1), mItems.length));
    }

    protected void setupActionbar() {
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle("");
        Drawable headerDrawable = getResources().getDrawable(R.drawable.header);
        actionBar.setBackgroundDrawable(headerDrawable);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
    }

    @Override
    protected void onStart() {
        // Log start of this activity with Flurry
        FlurryAgent.onStartSession(this, this.getResources().getString(R.string.FLURRY_API_KEY));
        super.onStart();
    }

    @Override
    protected void onStop() {
        // ends the flurry session for this activity
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TournamentApp.hasWritePermissionCurrentTournament()) {
            MenuInflater inflater = getSupportMenuInflater();
            inflater.inflate(R.menu.photo_video_menu, menu);
        }
        // Returns true even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.menu_report) {
            Intent reportIntent = new Intent(this, ReportUserContentActivity.class);
            // Uses mCurrentPosition, which onPageSelected keeps current, to pick the item on
            // screen.
            reportIntent.putExtra("USER_GENERATED_CONTENT_ID", mItems[mCurrentPosition].getId());
            reportIntent.putExtra("USER_GENERATED_CONTENT_TYPE", mItemType);
            startActivity(reportIntent);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the report action pointed at the visible item and refreshes the counter the same
        // way setupViews does.
        mCurrentPosition = position;
        mTitle.setText(String.format(mTitleFormat, ""+(position+1), mItems.length));
    }

}
