/*
 * Encodes and decodes a six-property server-info record through a hand-written
 * kotlinx.serialization GeneratedSerializer. serialize opens a structure, lets the companion's
 * write emit elements 0 to 5 in declared order, then closes it. deserialize either reads all six
 * elements in order when the decoder allows sequential decoding, or loops over element indices and
 * sets one bit per index in a mask. That mask must equal 63 before the object is built. Both
 * directions rely on the companion's serializers array and on the descriptor's element order, so
 * indices 0 to 5 must stay aligned across all of them.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.data

import de.talnolor.data.rss.RssChannel
import talnolor.EventGroupList
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder

/**
 * The three nullable properties are still registered as required elements, so an input must carry
 * them, even if only as null, or decoding fails at the mask check.
 */
@Serializable(with = TalnolorServerInfo.TalnolorServerInfoSerializer::class)
data class TalnolorServerInfo(
    val productFilters: List<ProductFilter>,
    val properties: Map<String, String>,
    val eventGroupConfiguration: EventGroupList?,
    val mapMarkerStyles: ConnectionScoring?,
    val mapConfigs: MapLayerConfigs?,
    val rssChannels: List<RssChannel>
) {
    companion object {
        /**
         * Slots 2 to 4 are null because those elements use their serializer() directly. Reading
         * them through this array with !! would throw. The unchecked casts let the list and map
         * serializers accept the Any? values passed in write and deserialize.
         */
        @Suppress("UNCHECKED_CAST")
        private val serializers: Array<KSerializer<Any?>?> = arrayOf(
            ListSerializer(ProductFilter.serializer()) as KSerializer<Any?>,
            MapSerializer(String.serializer(), String.serializer()) as KSerializer<Any?>,
            null,
            null,
            null,
            ListSerializer(RssChannel.serializer()) as KSerializer<Any?>
        )


        /**
         * The indices written here must match the addElement order in the descriptor. serialize
         * calls this only between beginStructure and endStructure.
         */
        @JvmStatic
        fun write(self: TalnolorServerInfo, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeSerializableElement(serialDesc, 0, serializers[0]!!, self.productFilters)
            output.encodeSerializableElement(serialDesc, 1, serializers[1]!!, self.properties)
            // Nullable elements go through encodeNullableSerializableElement here and decodeNullableSerializableElement on
            // decode, while the non-null ones use encodeSerializableElement and decodeSerializableElement.
            output.encodeNullableSerializableElement(serialDesc, 2, EventGroupList.serializer(), self.eventGroupConfiguration)
            output.encodeNullableSerializableElement(serialDesc, 3, ConnectionScoring.serializer(), self.mapMarkerStyles)
            output.encodeNullableSerializableElement(serialDesc, 4, MapLayerConfigs.serializer(), self.mapConfigs)
            output.encodeSerializableElement(serialDesc, 5, serializers[5]!!, self.rssChannels)
        }

    }

    @Serializer(forClass = TalnolorServerInfo::class)
    class TalnolorServerInfoSerializer : GeneratedSerializer<TalnolorServerInfo> {

        companion object {

            /**
             * instance is declared before descriptor, so it is already set when the descriptor
             * constructor receives it during companion initialization.
             */
            @JvmField
            val instance = TalnolorServerInfoSerializer()

            /**
             * The descriptor is built with six elements. Every addElement passes false, so all six
             * count as required, and the bits 1 through 32 checked in deserialize follow this
             * order.
             */
            @JvmField
            val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.data.TalnolorServerInfo", instance, 6).apply {
                addElement("productFilters", false)
                addElement("properties", false)
                addElement("eventGroupConfiguration", false)
                addElement("mapMarkerStyles", false)
                addElement("mapConfigs", false)
                addElement("rssChannels", false)
            }

        }

        /**
         * The shared descriptor is passed to all three calls so the encoder sees one consistent
         * structure.
         */
        override fun serialize(encoder: Encoder, value: TalnolorServerInfo) {
            val output = encoder.beginStructure(descriptor)
            TalnolorServerInfo.write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Each serializer instance returns the single companion descriptor instead of building its
         * own.
         */
        override val descriptor: SerialDescriptor
            get() = Companion.descriptor

        /**
         * Entries follow element order 0 to 5. Positions 2 to 4 are wrapped with nullable to match
         * the nullable encode and decode calls.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                serializers[0]!!,
                serializers[1]!!,
                EventGroupList.serializer().nullable,
                ConnectionScoring.serializer().nullable,
                MapLayerConfigs.serializer().nullable,
                serializers[5]!!
            )

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): TalnolorServerInfo {
            val description = descriptor
            val input = decoder.beginStructure(description)
            val localSerializers = serializers
            // All locals start as null. Whether an element was seen is tracked only by the mask,
            // since a nullable element may legitimately decode to null.
            var eventGroupConfiguration: EventGroupList? = null
            var productFilters: List<ProductFilter>? = null
            var properties: Map<String, String>? = null
            var mapMarkerStyles: ConnectionScoring? = null
            var mapConfigs: MapLayerConfigs? = null
            var rssChannels: List<RssChannel>? = null
            var seen: Int
            var doLoop = true
            if (input.decodeSequentially()) {
                // null is passed as the previous value because each element is read exactly once
                // in this branch.
                productFilters = input.decodeSerializableElement(description, 0, localSerializers[0]!!, null) as List<ProductFilter>
                properties =
                    input.decodeSerializableElement(description, 1, localSerializers[1]!!, null) as Map<String, String>
                eventGroupConfiguration = input.decodeNullableSerializableElement(description, 2, EventGroupList.serializer(), null)
                mapMarkerStyles = input.decodeNullableSerializableElement(description, 3, ConnectionScoring.serializer(), null)
                mapConfigs = input.decodeNullableSerializableElement(description, 4, MapLayerConfigs.serializer(), null)
                rssChannels = input.decodeSerializableElement(description, 5, localSerializers[5]!!, null) as List<RssChannel>
                // When decodeSequentially() returns true, every element is read in declared order. 63 is 0b111111,
                // one bit per element, so the required check passes.
                seen = 63
            } else {
                // Each decoded index sets bit 1 shifted by that index. For example, reading only
                // productFilters and properties gives 1 or 2, which is 3.
                var bitMask = 0
                while (doLoop) {
                    // decodeElementIndex returns -1 once the structure is exhausted. Any index
                    // above 5 throws UnknownFieldException.
                    when (val i = input.decodeElementIndex(description)) {
                        -1 -> doLoop = false
                        // The current value is passed back in, so a repeated index 0 gives the
                        // list serializer the earlier list rather than null.
                        0 -> { productFilters = input.decodeSerializableElement(description, 0, localSerializers[0]!!, productFilters) as List<ProductFilter>
                            bitMask = bitMask or 1 }
                        1 -> { properties = input.decodeSerializableElement(description, 1, localSerializers[1]!!, properties) as Map<String, String>
                            bitMask = bitMask or 2 }
                        // The bit is set even when the decoded value is null, so an explicit null
                        // still counts as present.
                        2 -> { eventGroupConfiguration = input.decodeNullableSerializableElement(description, 2, EventGroupList.serializer(), eventGroupConfiguration)
                            bitMask = bitMask or 4 }
                        3 -> { mapMarkerStyles = input.decodeNullableSerializableElement(description, 3, ConnectionScoring.serializer(), mapMarkerStyles)
                            bitMask = bitMask or 8 }
                        4 -> { mapConfigs = input.decodeNullableSerializableElement(description, 4, MapLayerConfigs.serializer(), mapConfigs)
                            bitMask = bitMask or 16 }
                        5 -> { rssChannels =
                            input.decodeSerializableElement(description, 5, localSerializers[5]!!, rssChannels) as List<RssChannel>
                            bitMask = bitMask or 32 }
                        else -> throw UnknownFieldException(i)
                    }
                }
                seen = bitMask
            }
            // endStructure runs before the required check, so a missing field is reported only
            // after the whole structure has been consumed.
            input.endStructure(description)
            // all six fields are required; report the ones that were not decoded
            if (63 != (seen and 63)) {
                // If mapConfigs never arrived, seen is 47, and 47 and 63 gives 47, not 63, so
                // throwMissingFieldException gets that mask with required mask 63.
                throwMissingFieldException(seen, 63, descriptor)
            }
            // Only the three non-null properties are asserted. The nullable ones keep whatever decodeNullableSerializableElement
            // returned.
            return TalnolorServerInfo(
                productFilters!!,
                properties!!,
                eventGroupConfiguration,
                mapMarkerStyles,
                mapConfigs,
                rssChannels!!
            )
        }

        /**
         * The class has no type parameters, so the array is empty.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()

    }

}
