/*
 * A pool stage, which adds the root of its standings tree.
 */
package com.brareno.android.tournament.gson;

public class FlightStagePool extends FlightStageBase {
    private FlightStageStanding standings;

    public FlightStageStanding getStandings() { return standings; }
}
