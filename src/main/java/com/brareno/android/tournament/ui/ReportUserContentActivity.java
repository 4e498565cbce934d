/*
 * Shows which piece of content will be reported, using the id and type from the launching Intent.
 * The send button posts a report request with the saved login's headers. Success shows a short
 * toast and closes the screen; failure shows the server's message and leaves the screen open so
 * the user can try again.
 */
package com.brareno.android.tournament.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brareno.android.tournament.R;
import com.brareno.android.tournament.ui.fragments.BaseWebTaskFragment;
import com.brareno.android.tournament.webservices.Callback;
import com.brareno.android.tournament.webservices.Operation;
import com.brareno.android.tournament.webservices.Request;
import com.brareno.android.tournament.webservices.WebServiceTask;
import com.brareno.android.tournament.webservices.requests.ReportContentRequest;

/** Reports the content whose id and type it is given */
public class ReportUserContentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Final so the click listener can read it; both fields stay null if the Intent lacks those
        // extras.
        final ReportContentRequest request = new ReportContentRequest();
        request.USER_GENERATED_CONTENT_ID = getIntent().getStringExtra("USER_GENERATED_CONTENT_ID");
        request.USER_GENERATED_CONTENT_TYPE = getIntent().getStringExtra("USER_GENERATED_CONTENT_TYPE");
        ((TextView) findViewById(R.id.tv_report)).setText(getString(R.string.report_content,
                request.USER_GENERATED_CONTENT_TYPE, request.USER_GENERATED_CONTENT_ID));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request, and the Object type means the response body is
                // not used.
                new WebServiceTask<Request, Object>(Operation.REPORT_CONTENT, Object[].class, new Callback<Object>() {
                    @Override
                    public void onServiceSuccess(Object... response) {
                        Toast.makeText(ReportUserContentActivity.this, R.string.report_sent, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onServiceError(String errorMessage) {
                        Toast.makeText(ReportUserContentActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }, BaseWebTaskFragment.prepareAuthHeaders(ReportUserContentActivity.this)).executeQuickly(request);
            }
        });
    }
}
