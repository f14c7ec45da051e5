package de.rendavia.mticket.gson

import com.google.gson.JsonObject
import de.rendavia.mticket.model.JsonValueMap

object EosJsonDeserialization {

    /** Copies every member of json into map and returns map. */
    @JvmStatic
    fun intoMap(json: JsonObject, map: JsonValueMap): JsonValueMap {
        for ((key, value) in json.entrySet()) {
            map[key] = value
        }
        return map
    }
}
