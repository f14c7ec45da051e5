/*
 * Holds an optional rating and a CO2 emission value together with its own kotlinx.serialization
 * serializer. serialize opens a structure and passes the fields to write. deserialize reads them
 * either sequentially or by index, records which ones arrived in a bit mask, and hands that mask
 * to the secondary constructor so absent fields get their defaults. The descriptor's element
 * indices 0 and 1 must stay in step with the indices used in write and deserialize.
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

/**
 * The defaults null and -1.0 appear in three places: here, in write, which omits fields equal to
 * them, and in the secondary constructor, which restores them. All three must change together.
 */
data class EcoInformation(
    val rating: Int? = null,
    val cO2Emission: Double = -1.0,
) {

    // Used by the serializer: fields whose bit is not set in `seen` fall back to their defaults
    constructor(seen: Int, rating: Int?, cO2Emission: Double) : this(
        if ((seen and 1) == 0) null else rating,
        if ((seen and 2) == 0) -1.0 else cO2Emission,
    )

    companion object {

        @JvmStatic
        fun write(self: EcoInformation, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.rating != null) output.encodeNullableSerializableElement(serialDesc, 0, Int.serializer(), self.rating)
            // compareTo compares by Double ordering, so a stored -1.0 is skipped unless the format
            // encodes defaults, and any other value, NaN included, is written.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || (self.cO2Emission.compareTo(-1.0)) != 0) output.encodeDoubleElement(serialDesc, 1, self.cO2Emission)
        }

        fun serializer(): KSerializer<EcoInformation> {
            return EcoInformationSerializer
        }


    }

    object EcoInformationSerializer: GeneratedSerializer<EcoInformation> {

        final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.model.EcoInformation", this, 2).apply {
            addElement("rating", true)
            addElement("cO2Emission", true)
        }

        final override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer().nullable, Double.serializer())

        @ExperimentalSerializationApi
        final override fun deserialize(decoder: Decoder): EcoInformation {
            val input = decoder.beginStructure(descriptor)
            // Bit 1 marks rating as read and bit 2 marks cO2Emission. Example: input holding only
            // rating 3 leaves the mask at 1, so the constructor turns the 0.0 placeholder into
            // -1.0.
            var bitMask0 = 0
            var rating: Int? = null
            var cO2Emission = 0.0
            // Sequential decoding supplies every element in order, so both are read and the mask
            // is set to 3 outright.
            if (input.decodeSequentially()) {
                rating = input.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), null)
                cO2Emission = input.decodeDoubleElement(descriptor, 1)
                bitMask0 = 3
            } else {
                var loop = true
                while (loop) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        0 -> {
                            rating = input.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), rating)
                            bitMask0 = bitMask0 or 1
                        }

                        1 -> {
                            cO2Emission = input.decodeDoubleElement(descriptor, 1)
                            bitMask0 = bitMask0 or 2
                        }

                        -1 -> loop = false
                        else -> throw UnknownFieldException(index)
                    }
                }

            }
            input.endStructure(descriptor)
            return EcoInformation(bitMask0, rating, cO2Emission)
        }

        final override fun serialize(encoder: Encoder, value: EcoInformation) {
            val output = encoder.beginStructure(descriptor)
            EcoInformation.write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        final override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    }
}
