package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializes an Integer as a JSON primitive.
 */
public class IntegerTypeAdapter implements JsonSerializer<Integer> {
    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // src is handed to JsonPrimitive as is, without a null check.
        return new JsonPrimitive(src);
    }
}
