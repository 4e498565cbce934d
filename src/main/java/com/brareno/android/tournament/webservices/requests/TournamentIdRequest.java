/*
 * Sends tournament_id, which is left out of the query while it is null.
 */
package com.brareno.android.tournament.webservices.requests;

import com.brareno.android.tournament.webservices.Request;

/** A call about one tournament */
public class TournamentIdRequest extends Request {
    public String tournament_id;
}
