/*
 * Reads the result array of a flight-stages object and builds each element as the stage subclass
 * that its type string selects, keeping the order of the array.
 */
package com.brareno.android.tournament.gson.deserializers;

import com.brareno.android.tournament.gson.FlightStageBase;
import com.brareno.android.tournament.gson.FlightStagePool;
import com.brareno.android.tournament.gson.FlightStageSingleElimination;
import com.brareno.android.tournament.gson.FlightStages;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/** Builds each stage of "result" as the class its "type" names */
public class FlightStagesDeserializer implements JsonDeserializer<FlightStages> {
    @Override
    public FlightStages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        FlightStages stages = new FlightStages();
        // Expects json to be an object whose result member is an array of objects.
        for (JsonElement e : json.getAsJsonObject().getAsJsonArray("result")) {
            JsonObject stage = e.getAsJsonObject();
            // A missing type becomes the empty string, which matches no branch and so keeps the
            // base class.
            String type = stage.has("type") ? stage.get("type").getAsString() : "";
            Class<? extends FlightStageBase> cls = FlightStageBase.class;
            if ("pool".equals(type))
                cls = FlightStagePool.class;
            else if ("single_elim".equals(type) || "double_elim".equals(type))
                cls = FlightStageSingleElimination.class;
            // Deserializing through the context with the chosen class lets Gson fill that
            // subclass's extra fields, such as standings or brackets.
            stages.getResult().add(context.<FlightStageBase>deserialize(stage, cls));
        }
        return stages;
    }
}
