/*
 * Reads and writes ProductIdentifierDto with three string fields: type, service and id. Encoding
 * goes through the descriptor by element index, while decoding reads the whole JSON object and
 * looks fields up by name, so it works only with a JSON decoder.
 */
package talnolor

import de.rendavia.mobileservice.payment.dto.ProductIdentifierDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ProductIdentifierSerializer : KSerializer<ProductIdentifierDto> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "de.rendavia.mobileservice.payment.dto.ProductIdentifierDto",
    ) {
        element<String>("type")
        element<String>("service")
        element<String>("id")
    }

    override fun deserialize(decoder: Decoder): ProductIdentifierDto {
        // Any non-JSON decoder fails here with ClassCastException.
        val jsonDecoder = decoder as JsonDecoder
        val jsonObject = jsonDecoder.decodeJsonElement().jsonObject
        val type = jsonObject["type"]?.jsonPrimitive?.content
        val id = jsonObject["id"]?.jsonPrimitive?.content
        val service = jsonObject["service"]?.jsonPrimitive?.content
        // A missing key leaves its value null, and the !! then throws NullPointerException.
        return ProductIdentifierDto(
            type!!,
            service!!,
            id!!,
        )
    }

    override fun serialize(encoder: Encoder, value: ProductIdentifierDto) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.type)
            encodeStringElement(descriptor, 1, value.service)
            // The identifier property is written under the element named id, at index 2, which is
            // the key deserialize reads back.
            encodeStringElement(descriptor, 2, value.identifier)
        }
    }
}
