package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageResponse;

import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.ts2;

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
public class StorageResponseDeserializer implements jt2<StorageResponse> {

	private static final String STORAGE_KEY = "storages";
	private static final String ERROR_KEY = "errors";

	@Override
	public StorageResponse deserialize(kt2 json, Type typeOfT, it2 context) {
		// Three shapes are handled: a "storages" array, an "errors" array, or a single storage
		// object. "storages" wins when both keys are present.
		ku2 childJson = json.l();
		if (childJson.B(STORAGE_KEY)) {
			ts2 dataArray = (ts2) childJson.a.get(STORAGE_KEY);
			Storage[] storageArray = ((kl6.a) context).a(dataArray, Storage[].class);
			// The error list is null when storages are returned, and the storage list is null when
			// errors are returned.
			return new StorageResponse(Arrays.asList(storageArray), null);
		} else if (childJson.B(ERROR_KEY)) {
			ts2 errorsArray = (ts2) childJson.a.get(ERROR_KEY);
			StorageError[] storageErrorArray = ((kl6.a) context).a(errorsArray, StorageError[].class);
			return new StorageResponse(null, Arrays.asList(storageErrorArray));
		} else {
			Storage storage = ((kl6.a) context).a(childJson, Storage.class);
			return new StorageResponse(Collections.singletonList(storage), null);
		}
	}
}
