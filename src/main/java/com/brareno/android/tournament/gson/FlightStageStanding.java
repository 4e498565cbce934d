/*
 * Recursive: a node's children are nodes of the same class, so the depth of the tree comes from
 * the JSON alone.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;
import java.util.List;

/** A node of the standings tree: the root holds the pools, a pool its teams */
public class FlightStageStanding implements Serializable {
    private String name;
    private List<FlightStageStanding> child_nodes;

    public String getName() { return name; }
    public List<FlightStageStanding> getChildNodes() { return child_nodes; }
}
