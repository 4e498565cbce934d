/*
 * The stages in the order they were received; the list starts empty so the deserializer can add to
 * it directly.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightStages implements Serializable {
    private ArrayList<FlightStageBase> result = new ArrayList<FlightStageBase>();

    public ArrayList<FlightStageBase> getResult() { return result; }
}
