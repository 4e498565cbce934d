/*
 * Turns a JSON array into a BaseStreamItem array of the same length and order, building each
 * element through the context.
 */
package com.brareno.android.tournament.gson.deserializers;

import com.brareno.android.tournament.gson.BaseStreamItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/** Builds each item of the stream array */
public class StreamDeserializer implements JsonDeserializer<BaseStreamItem[]> {
    @Override
    public BaseStreamItem[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Requires an array; an empty one gives a zero-length result.
        JsonArray array = json.getAsJsonArray();
        BaseStreamItem[] items = new BaseStreamItem[array.size()];
        for (int i = 0; i < items.length; i++)
            items[i] = context.deserialize(array.get(i), BaseStreamItem.class);
        return items;
    }
}
