/*
 * Turns the can_write member of an object into a CanWrite, giving false by default.
 */
package com.brareno.android.tournament.gson.deserializers;

import com.brareno.android.tournament.gson.CanWrite;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/** "can_write" may come as a boolean, a number or a string of either */
public class CanWriteDeserializer implements JsonDeserializer<CanWrite> {
    @Override
    public CanWrite deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonElement value = json.getAsJsonObject().get("can_write");
        // A missing value, a JSON null, an object or an array all read as false.
        if (value == null || !value.isJsonPrimitive())
            return new CanWrite(false);
        JsonPrimitive p = value.getAsJsonPrimitive();
        String s = p.getAsString();
        // Booleans pass through unchanged. Any other value becomes text and is true for "true" in
        // any letter case, or for a non-zero integer without leading zeros such as "1" or "-3". It
        // is false for "0" or "007".
        return new CanWrite(p.isBoolean() ? p.getAsBoolean() : "true".equalsIgnoreCase(s) || s.matches("-?[1-9]\\d*"));
    }
}
