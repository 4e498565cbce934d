/*
 * Asks about write permission for one tournament, sending only the inherited tournament_id.
 */
package com.brareno.android.tournament.webservices.requests;

public class CanWriteRequest extends TournamentIdRequest {
}
