/*
 * An elimination stage, which adds its list of brackets to the shared name and type.
 */
package com.brareno.android.tournament.gson;

import java.util.List;

/** Also used for "double_elim" stages */
public class FlightStageSingleElimination extends FlightStageBase {
    private List<Bracket> brackets;

    public List<Bracket> getBrackets() { return brackets; }
}
