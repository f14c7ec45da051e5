/*
 * Serializes ProductMask as a primitive long holding the mask as an unsigned 32-bit value, and
 * decodes that long back into the Int mask.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ProductMaskSerializer : KSerializer<ProductMask> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ProductMask", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): ProductMask {
        // toInt() keeps the low 32 bits, so 4294967295 decodes to mask -1, undoing the widening in
        // serialize.
        return ProductMask(decoder.decodeLong().toInt())
    }

    override fun serialize(encoder: Encoder, value: ProductMask) {
        // Written as an unsigned 32-bit value
        encoder.encodeLong(value.mask.toLong() and 0xFFFFFFFFL)
    }
}
