/*
 * Fields common to every flight stage; this is also the class used when a stage's type is missing
 * or not recognised.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;

/** FlightStagesDeserializer picks the subclass by type */
public class FlightStageBase implements Serializable {
    private String name;
    private String type;

    public String getName() { return name; }
    public String getType() { return type; }
}
