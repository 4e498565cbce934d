/*
 * Common parent for the app's activities; it adds nothing to its base.
 */
package com.brareno.android.tournament.ui;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BaseActivity extends SherlockFragmentActivity {
}
