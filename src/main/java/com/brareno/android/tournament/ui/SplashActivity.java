/*
 * Shows only a spinner and adds SplashFragment, which has no view, to do the loading. When the
 * fragment's done callback arrives, it starts the main menu and finishes itself so that Back
 * doesn't return here.
 */
package com.brareno.android.tournament.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.brareno.android.tournament.ui.fragments.BaseWebTaskFragment;
import com.brareno.android.tournament.ui.fragments.SplashFragment;

/** Shows a spinner while SplashFragment loads the tournaments, then opens the main menu */
public class SplashActivity extends BaseActivity implements BaseWebTaskFragment.Callbacks {

    private ProgressBar mSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpinner = new ProgressBar(this);
        setContentView(mSpinner);
        // Runs only on first creation; after a restart the fragment manager restores the existing
        // fragment, and adding another would leave two of them.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(new SplashFragment(), "splash").commit();
    }

    public void showSpinner() {
        mSpinner.setVisibility(View.VISIBLE);
    }

    public void hideSpinner() {
        mSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onWebTaskDone(Object result) {
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
    }
}
