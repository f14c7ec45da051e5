package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.gson.EosJsonDeserialization;
import de.rendavia.mticket.model.JsonValueMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonNull;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonValueMapTypeAdapter implements JsonDeserializer<JsonValueMap> {

	@Override
	public JsonValueMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// JsonNull input maps to null. Any other input that is not a JsonObject throws JsonParseException, with the element
		// in the message.
		if (json instanceof JsonNull) {
			return null;
		} else if (!(json instanceof JsonObject)) {
			throw new JsonParseException("Expected object, found " + json);
		} else {
			return EosJsonDeserialization.intoMap(json.getAsJsonObject(), new JsonValueMap());
		}
	}

}
