/*
 * Bridges Gson and kotlinx.serialization by passing each value through JSON text. Writing encodes
 * with the given serializer and parses the result into a Gson tree. Reading turns the Gson tree
 * back into text and decodes it.
 */
package de.rendavia.mticket.gson.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Reads and writes a DTO of the mobile service (kotlinx.serialization) where it sits in the shop's Gson JSON. */
class SerializableDtoAdapter<T>(private val serializer: KSerializer<T>) : JsonSerializer<T>, JsonDeserializer<T> {

    /**
     * Encodes to a string first, because Gson's context cannot run a KSerializer directly.
     */
    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonParser.parseString(format.encodeToString(serializer, src))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T =
        format.decodeFromString(serializer, json.toString())

    private companion object {
        // One shared format; members the DTO lacks are ignored instead of failing the decode.
        val format = Json { ignoreUnknownKeys = true }
    }
}
