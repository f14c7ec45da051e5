@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.data

import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder

/**
 * Template for a content style, identified by [id] and built from [ScoringEntry]s
 */
@Serializable(with = ContentStyleTemplate.ContentStyleTemplateSerializer::class)
data class ContentStyleTemplate(
    val id: String,
    val markerConfig: List<ScoringEntry>
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        private val serializers: Array<KSerializer<Any?>?> = arrayOf(
            null,
            ListSerializer(ScoringEntry.serializer()) as KSerializer<Any?>
        )


        @JvmStatic
        fun write(self: ContentStyleTemplate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeSerializableElement(serialDesc, 1, serializers[1]!!, self.markerConfig)
        }

    }

    @Serializer(forClass = ContentStyleTemplate::class)
    class ContentStyleTemplateSerializer : GeneratedSerializer<ContentStyleTemplate> {

        companion object {

            @JvmField
            val instance = ContentStyleTemplateSerializer()

            @JvmField
            val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.data.ContentStyleTemplate", instance, 2).apply {
                // The order of these addElement calls fixes the element indices 0 and 1 that write and
                // deserialize hardcode, so reordering them breaks both.
                addElement("id", false)
                addElement("markerConfig", false)
            }

        }

        override fun serialize(encoder: Encoder, value: ContentStyleTemplate) {
            val output = encoder.beginStructure(descriptor)
            ContentStyleTemplate.write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override val descriptor: SerialDescriptor
            get() = Companion.descriptor

        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer(), serializers[1]!!)


        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): ContentStyleTemplate {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val localSerializers = serializers
            var seen: Int
            var id: String? = null
            var markerConfig: List<ScoringEntry>? = null
            // When decodeSequentially() returns true, both elements are read in declared order without consulting
            // decodeElementIndex, and seen is set to 3 so the required check below passes.
            if (input.decodeSequentially()) {
                id = input.decodeStringElement(desc, 0)
                markerConfig = input.decodeSerializableElement(desc, 1, localSerializers[1]!!, null) as List<ScoringEntry>
                seen = 3
            } else {
                var bitMask0 = 0
                seen = 0
                var decoderResult = true
                while (decoderResult) {
                    when (val elementIndex = input.decodeElementIndex(desc)) {
                        -1 -> decoderResult = false
                        0 -> {
                            id = input.decodeStringElement(desc, 0)
                            bitMask0 = bitMask0 or 1
                        }

                        1 -> {
                            // The earlier list is passed back in, so a repeated index 1 hands decodeSerializableElement
                            // the prior value instead of null.
                            markerConfig =
                                input.decodeSerializableElement(desc, 1, localSerializers[1]!!, markerConfig) as List<ScoringEntry>
                            bitMask0 = bitMask0 or 2
                        }

                        else -> throw UnknownFieldException(elementIndex)
                    }
                }
                seen = bitMask0
            }
            input.endStructure(desc)

            // both fields are required; report the ones that were not decoded
            if (3 != (seen and 3)) {
                // With only id decoded, seen is 1, and 1 and 3 gives 1, not 3, so throwMissingFieldException gets mask
                // 1 against required mask 3.
                throwMissingFieldException(seen, 3, descriptor)
            }
            return ContentStyleTemplate(id!!, markerConfig!!)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()

    }

}
