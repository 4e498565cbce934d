/*
 * One round of a bracket, as its list of game nodes; each node has a name and its start time, kept
 * as the string that was sent.
 */
package com.brareno.android.tournament.gson;

import java.io.Serializable;
import java.util.List;

public class BracketRound implements Serializable {
    private List<Node> bracket_nodes;

    /** One game of the round */
    public static class Node implements Serializable {
        public String name;
        public String start_time;
    }

    public List<Node> getBracket_nodes() { return bracket_nodes; }
}
