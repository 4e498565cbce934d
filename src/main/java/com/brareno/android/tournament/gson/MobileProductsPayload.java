/*
 * Site ids, an org id and a tournament date range, read as sent. The dates stay strings, and
 * org_id is zero when the JSON leaves it out.
 */
package com.brareno.android.tournament.gson;

public class MobileProductsPayload {
    private int[] site_ids;
    private int org_id;
    private String tournaments_start_date;
    private String tournaments_end_date;

    public int[] getSite_ids() { return site_ids; }
    public int getOrg_id() { return org_id; }
    public String getTournaments_start_date() { return tournaments_start_date; }
    public String getTournaments_end_date() { return tournaments_end_date; }
}
