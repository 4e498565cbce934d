package com.brareno.android.tournament.gson;

import java.util.HashMap;

/** Score by team id; built by ScoresDeserializer */
public class Scores extends HashMap<String, String> {
}
