/*
 * Builds a StorageResponse from one of three shapes, checked in this order: a "storages" array, an
 * "errors" array, or the object itself read as a single Storage. In each branch one of the two
 * lists in the result is set and the other is null. If both keys are present, "storages" wins and
 * the errors are ignored.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;

/**
 * Converts the JsonObject into StorageResponse.
 * <p>
 * For the {@link StorageResponse} a list of {@link Storage} is returned and checked if there is an error.
 *
 * @see Storage
 */
public class StorageResponseDeserializer implements JsonDeserializer<StorageResponse> {

	private static final String STORAGE_KEY = "storages";
	private static final String ERROR_KEY = "errors";

	@Override
	public StorageResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Input that is not a JSON object throws IllegalStateException here.
		JsonObject childJson = json.getAsJsonObject();
		if (childJson.has(STORAGE_KEY)) {
			// A "storages" value that is not an array, including an explicit JSON null, fails this
			// cast with ClassCastException.
			JsonArray dataArray = (JsonArray) childJson.get(STORAGE_KEY);
			Storage[] storageArray = context.deserialize(dataArray, Storage[].class);
			return new StorageResponse(Arrays.asList(storageArray), null);
		} else if (childJson.has(ERROR_KEY)) {
			JsonArray errorsArray = (JsonArray) childJson.get(ERROR_KEY);
			StorageError[] storageErrorArray = context.deserialize(errorsArray, StorageError[].class);
			return new StorageResponse(null, Arrays.asList(storageErrorArray));
		} else {
			// In the fallback, the whole object is read as one Storage, giving a one-element list
			// that cannot be changed.
			Storage storage = context.deserialize(childJson, Storage.class);
			return new StorageResponse(Collections.singletonList(storage), null);
		}
	}
}
