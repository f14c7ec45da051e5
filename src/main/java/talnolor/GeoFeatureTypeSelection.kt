/*
 * Holds an optional sub type string and an optional GeoFeatureType, with a kotlinx.serialization
 * serializer built in. serialize opens a structure and delegates to write, which emits each field
 * only when it is non-null or the format asks for defaults. deserialize gathers the fields into
 * locals, tracks which arrived in a bit mask, and passes both to the secondary constructor. Both
 * fields are private, and only type can be replaced after construction, through setType.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

class GeoFeatureTypeSelection(
    subType: String? = null,
    `type`: GeoFeatureType? = null,
) {

    private var subType: String? = subType

    private var type: GeoFeatureType? = `type`

    // Used by the serializer: fields whose bit is not set in `seen` fall back to null
    constructor(seen: Int, subType: String?, type: GeoFeatureType?) : this(
        if ((seen and 1) == 0) null else subType,
        if ((seen and 2) == 0) null else type,
    )

    fun setType(type: GeoFeatureType?) {
        this.type = type
    }

    companion object {

        /**
         * Indexed by element number: entry 1 serializes type, and entry 0 is null because subType
         * uses the built-in String serializer. Each use reads entry 1 with !!.
         */
        private val typeSerializers: Array<KSerializer<GeoFeatureType>?> = arrayOf(null, GeoFeatureType.serializer())

        @JvmStatic
        fun write(self: GeoFeatureTypeSelection, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.subType != null) output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.subType)
            // A null type is left out unless the format encodes defaults, and on decode an absent
            // type comes back as null.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.type != null) output.encodeNullableSerializableElement(serialDesc, 1, typeSerializers[1]!!, self.type)
        }

        fun serializer(): KSerializer<GeoFeatureTypeSelection> {
            return GeoFeatureTypeSelectionSerializer
        }


    }

    object GeoFeatureTypeSelectionSerializer: GeneratedSerializer<GeoFeatureTypeSelection> {

        /**
         * The serial name differs from the Kotlin class name and is the name formats see. The true
         * flags mark both elements optional, which is what lets write leave nulls out.
         */
        final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIGeoFeatureTypeSelection", this, 2).apply {
            addElement("subType", true)
            addElement("type", true)
        }

        final override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, typeSerializers[1]!!.nullable)

        @ExperimentalSerializationApi
        final override fun deserialize(decoder: Decoder): GeoFeatureTypeSelection {
            val input = decoder.beginStructure(descriptor)
            // Bit 1 marks subType as read and bit 2 marks type. Example: input with only type
            // gives mask 2, so subType stays null.
            var bitMask0 = 0
            var subType: String? = null
            var type: GeoFeatureType? = null
            if (input.decodeSequentially()) {
                subType = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                type = input.decodeNullableSerializableElement(descriptor, 1, typeSerializers[1]!!, null)
                bitMask0 = 3
            } else {
                var loop = true
                while (loop) {
                    // Elements may arrive in any order or not at all. -1 ends the loop, and any
                    // index other than 0 or 1 throws UnknownFieldException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        0 -> {
                            subType = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), subType)
                            bitMask0 = bitMask0 or 1
                        }

                        1 -> {
                            type = input.decodeNullableSerializableElement(descriptor, 1, typeSerializers[1]!!, type)
                            bitMask0 = bitMask0 or 2
                        }

                        -1 -> loop = false
                        else -> throw UnknownFieldException(index)
                    }
                }

            }
            input.endStructure(descriptor)
            return GeoFeatureTypeSelection(bitMask0, subType, type)
        }

        final override fun serialize(encoder: Encoder, value: GeoFeatureTypeSelection) {
            val output = encoder.beginStructure(descriptor)
            GeoFeatureTypeSelection.write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        final override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    }
}
