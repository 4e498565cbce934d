/*
 * Holds the four sliding menu labels in a static array that init fills.
 */
package com.brareno.android.tournament.content;

/** The sliding menu's titles */
public class SlidingMenuContent {
    /**
     * Null until init runs.
     */
    public static String[] titles;

    public static void init(String home, String search, String myTeams, String settings) {
        titles = new String[] {home, search, myTeams, settings};
    }
}
