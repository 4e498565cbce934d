/*
 * A team known only by its id, as read from JSON.
 */
package com.brareno.android.tournament.gson;

public class Team {
    private String id;

    public String getId() { return id; }
}
