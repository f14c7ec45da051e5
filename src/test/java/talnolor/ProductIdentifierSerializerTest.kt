/*
 * Checks ProductIdentifierDto's serializer: decoding reads id, service and type in any order, and
 * encoding writes them back in the order type, service, id. If the id key is missing, decoding
 * throws a NullPointerException.
 */
package talnolor

import de.rendavia.mobileservice.payment.dto.ProductIdentifierDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class ProductIdentifierSerializerTest {

    @Test
    fun readsKeysInAnyOrderAndWritesIdentifierUnderId() {
        val dto = Json.decodeFromString(
            ProductIdentifierDto.serializer(),
            """{"id":"4711","service":"shop","type":"product"}"""
        )
        assertEquals(listOf("product", "shop", "4711"), listOf(dto.type, dto.service, dto.identifier))

        val written = Json.parseToJsonElement(Json.encodeToString(ProductIdentifierDto.serializer(), dto)).jsonObject
        // keys keeps the JSON object's insertion order, so this asserts the order in which the
        // keys were written.
        assertEquals(listOf("type", "service", "id"), written.keys.toList())
        assertEquals("4711", written.getValue("id").jsonPrimitive.content)
    }

    @Test(expected = NullPointerException::class)
    fun missingKeyFails() {
        Json.decodeFromString(ProductIdentifierDto.serializer(), """{"type":"product","service":"shop"}""")
    }
}
