/*
 * One bracket of an elimination stage: its labels, stage name and rounds. The fields keep the
 * snake_case names from the JSON because Gson maps members by field name.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;
import java.util.List;

public class Bracket implements Serializable {
    private String label;
    private String label_display;
    private String flight_stage_name;
    private List<BracketRound> bracket_rounds;

    public String getLabel() { return label; }
    public String getLabelDisplay() { return label_display; }
    public String getFlight_stage_name() { return flight_stage_name; }
    public List<BracketRound> getBracket_rounds() { return bracket_rounds; }
}
