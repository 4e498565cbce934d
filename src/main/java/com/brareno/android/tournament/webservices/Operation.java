/*
 * Lists each web API call with its path below the server URL and whether it is sent as a POST; Api
 * reads both fields to build the request.
 */
package com.brareno.android.tournament.webservices;

import com.brareno.android.tournament.prod.BuildConfig;

/** The web API's calls, by path below the server's URL */
public enum Operation {
    /**
     * The path already carries a query string, so Api appends any further parameters after an
     * ampersand.
     */
    MOBILE_PRODUCTS("mobile_products?app_id=" + BuildConfig.APPLICATION_ID, false),
    TOURNAMENTS("tournaments", false),
    CAN_WRITE("can_write", false),
    FLIGHT_STAGES("flight_stages", false),
    EVENTS("events", false),
    STREAM("stream", false),
    REGISTER_DEVICE("devices", true),
    REPORT_CONTENT("reports", true);

    final String path;
    final boolean post;

    Operation(String path, boolean post) {
        this.path = path;
        this.post = post;
    }
}
