package de.talnolor.data

import de.talnolor.data.rss.RssChannel
import talnolor.EventGroupConfiguration
import talnolor.cz3
import talnolor.d8d
import talnolor.fc5
import talnolor.hb3
import talnolor.lx
import talnolor.ml0
import talnolor.oe8
import talnolor.oo8
import talnolor.p7d
import talnolor.pjb
import talnolor.q3e
import talnolor.rjb
import talnolor.rk1
import talnolor.u48
import talnolor.vzf
import talnolor.x33

/**
 * All six elements are required on decode, including the three nullable ones, whose index must
 * appear even when their value is null.
 */
@d8d
data class TalnolorServerInfo(
    val productFilters: List<ProductFilter>,
    val properties: Map<String, String>,
    val eventGroupConfiguration: EventGroupConfiguration?,
    val mapMarkerStyles: MapMarkerStyles?,
    val mapConfigs: MapConfigs?,
    val rssChannels: List<RssChannel>
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        private val serializers: Array<u48<Any?>?> = arrayOf(
            lx(ProductFilter.serializer()) as u48<Any?>,
            oo8(q3e.a, q3e.a) as u48<Any?>,
            null,
            null,
            null,
            lx(RssChannel.serializer()) as u48<Any?>
        )

        fun serializer(): u48<TalnolorServerInfo> =
            TalnolorServerInfoSerializer.instance

        @JvmStatic
        fun write(self: TalnolorServerInfo, output: rk1, serialDesc: p7d) {
            output.x(serialDesc, 0, serializers[0]!!, self.productFilters)
            output.x(serialDesc, 1, serializers[1]!!, self.properties)
            // Nullable elements go through p here and V on decode, while the non-null ones use x
            // and c0.
            output.p(serialDesc, 2, EventGroupConfiguration.serializer(), self.eventGroupConfiguration)
            output.p(serialDesc, 3, MapMarkerStyles.serializer(), self.mapMarkerStyles)
            output.p(serialDesc, 4, MapConfigs.serializer(), self.mapConfigs)
            output.x(serialDesc, 5, serializers[5]!!, self.rssChannels)
        }

    }

    @hb3
    class TalnolorServerInfoSerializer : fc5<TalnolorServerInfo> {

        companion object {

            @JvmField
            val instance = TalnolorServerInfoSerializer()

            @JvmField
            val descriptor: p7d = pjb("de.talnolor.data.TalnolorServerInfo", instance, 6).apply {
                m("productFilters", false)
                m("properties", false)
                m("eventGroupConfiguration", false)
                m("mapMarkerStyles", false)
                m("mapConfigs", false)
                m("rssChannels", false)
            }

        }

        override fun serialize(encoder: cz3, value: TalnolorServerInfo) {
            val output = encoder.b(descriptor)
            TalnolorServerInfo.write(value, output, descriptor)
            output.c(descriptor)
        }

        override val descriptor: p7d
            get() = Companion.descriptor

        override fun childSerializers(): Array<u48<*>> =
            arrayOf(
                serializers[0]!!,
                serializers[1]!!,
                ml0.c(EventGroupConfiguration.serializer()),
                ml0.c(MapMarkerStyles.serializer()),
                ml0.c(MapConfigs.serializer()),
                serializers[5]!!
            )

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: x33): TalnolorServerInfo {
            val description = descriptor
            val input = decoder.b(description)
            val localSerializers = serializers
            var eventGroupConfiguration: EventGroupConfiguration? = null
            var productFilters: List<ProductFilter>? = null
            var properties: Map<String, String>? = null
            var mapMarkerStyles: MapMarkerStyles? = null
            var mapConfigs: MapConfigs? = null
            var rssChannels: List<RssChannel>? = null
            var index: Int
            var doLoop = true
            if (input.T()) {
                productFilters = input.c0(description, 0, localSerializers[0]!!, null) as List<ProductFilter>
                properties =
                    input.c0(description, 1, localSerializers[1]!!, null) as Map<String, String>
                eventGroupConfiguration = input.V(description, 2, EventGroupConfiguration.serializer(), null) as EventGroupConfiguration?
                mapMarkerStyles = input.V(description, 3, MapMarkerStyles.serializer(), null) as MapMarkerStyles?
                mapConfigs = input.V(description, 4, MapConfigs.serializer(), null) as MapConfigs?
                rssChannels = input.c0(description, 5, localSerializers[5]!!, null) as List<RssChannel>
                // When T() returns true, every element is read in declared order. 63 is 0b111111,
                // one bit per element, so the required check passes.
                index = 63
            } else {
                var bitMask = 0
                while (doLoop) {
                    when (val i = input.r(description)) {
                        -1 -> doLoop = false
                        0 -> { productFilters = input.c0(description, 0, localSerializers[0]!!, productFilters) as List<ProductFilter>
                            bitMask = bitMask or 1 }
                        1 -> { properties = input.c0(description, 1, localSerializers[1]!!, properties) as Map<String, String>
                            bitMask = bitMask or 2 }
                        // Element k sets bit 1 shl k, giving 1, 2, 4, 8, 16 and 32. The previous
                        // value is passed back in for a repeated index.
                        2 -> { eventGroupConfiguration = input.V(description, 2, EventGroupConfiguration.serializer(), eventGroupConfiguration) as EventGroupConfiguration?
                            bitMask = bitMask or 4 }
                        3 -> { mapMarkerStyles = input.V(description, 3, MapMarkerStyles.serializer(), mapMarkerStyles) as MapMarkerStyles?
                            bitMask = bitMask or 8 }
                        4 -> { mapConfigs = input.V(description, 4, MapConfigs.serializer(), mapConfigs) as MapConfigs?
                            bitMask = bitMask or 16 }
                        5 -> { rssChannels =
                            input.c0(description, 5, localSerializers[5]!!, rssChannels) as List<RssChannel>
                            bitMask = bitMask or 32 }
                        else -> throw vzf(i)
                    }
                }
                index = bitMask
            }
            input.c(description)
            // all six fields are required; report the ones that were not decoded
            if (63 != (index and 63)) {
                // If mapConfigs never arrived, index is 47, and 47 and 63 gives 47, not 63, so
                // oe8.d gets that mask with required mask 63.
                oe8.d(index, 63, descriptor)
            }
            // Only the three non-null properties are asserted. The nullable ones keep whatever V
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

        override fun typeParametersSerializers(): Array<u48<*>> = rjb.a

    }

}
