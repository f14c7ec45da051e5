package talnolor

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** This JSON as a [ServiceRequest]: each object member that is an object becomes a block (a request itself). */
fun JsonElement.asRequest(): ServiceRequest = ServiceRequest().also { request ->
    if (isJsonObject) {
        for ((key, value) in asJsonObject.entrySet()) {
            request.put(if (value.isJsonObject) value.asRequest() else value, key)
        }
    }
}

/**
 * Reads and writes a [ServiceRequest] in the shop's JSON as the object it stands for. Gson's own
 * adapter for JSON trees comes first for every JsonElement type, so a field names this one (@JsonAdapter).
 */
class ServiceRequestAdapter : JsonSerializer<ServiceRequest>, JsonDeserializer<ServiceRequest> {

    override fun serialize(src: ServiceRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = src.toJsonObject()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ServiceRequest = json.asRequest()
}
