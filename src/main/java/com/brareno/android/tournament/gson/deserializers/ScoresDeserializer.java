/*
 * Reads a scores value into a Scores map, and gives an empty map for anything that is not a JSON
 * object.
 */
package com.brareno.android.tournament.gson.deserializers;

import com.brareno.android.tournament.gson.Scores;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

/** Scores come as an object of team id to score, or as an empty array when there are none */
public class ScoresDeserializer implements JsonDeserializer<Scores> {
    @Override
    public Scores deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Scores scores = new Scores();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
                scores.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return scores;
    }
}
