/*
 * Carries the reported item's id and type; both are sent under these exact uppercase field names.
 */
package com.brareno.android.tournament.webservices.requests;

import com.brareno.android.tournament.webservices.Request;

public class ReportContentRequest extends Request {
    public String USER_GENERATED_CONTENT_ID;
    public String USER_GENERATED_CONTENT_TYPE;
}
