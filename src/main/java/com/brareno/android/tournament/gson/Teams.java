/*
 * A team list that can be changed; removeTeam deletes by index and moves every later team down one
 * position.
 */
package com.brareno.android.tournament.gson;

import java.util.ArrayList;

public class Teams {
    private ArrayList<Team> result = new ArrayList<Team>();

    public ArrayList<Team> getResult() { return result; }

    public void addTeam(Team team) { result.add(team); }

    public void removeTeam(int position) { result.remove(position); }
}
