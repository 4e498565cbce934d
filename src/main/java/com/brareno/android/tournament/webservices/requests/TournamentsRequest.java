/*
 * Asks for tournaments in a start-date range for one organization; a null range end is left out of
 * the query, while org_id, an int, is always sent.
 */
package com.brareno.android.tournament.webservices.requests;

import com.brareno.android.tournament.webservices.Request;

public class TournamentsRequest extends Request {
    public String start_after;
    public String start_before;
    public int org_id;

    public TournamentsRequest(String start_after, String start_before, int org_id) {
        this.start_after = start_after;
        this.start_before = start_before;
        this.org_id = org_id;
    }
}
