package de.talnolor.data

import talnolor.cz3
import talnolor.d8d
import talnolor.fc5
import talnolor.hb3
import talnolor.lx
import talnolor.oe8
import talnolor.p7d
import talnolor.pjb
import talnolor.q3e
import talnolor.rjb
import talnolor.rk1
import talnolor.u48
import talnolor.vzf
import talnolor.x33

/**
 * Template for a content style, identified by [id] and built from [MarkerConfig]s
 */
@d8d
data class ContentStyleTemplate(
    val id: String,
    val markerConfig: List<MarkerConfig>
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        private val serializers: Array<u48<Any?>?> = arrayOf(
            null,
            lx(MarkerConfig.serializer()) as u48<Any?>
        )

        fun serializer(): u48<ContentStyleTemplate> =
            ContentStyleTemplateSerializer.instance

        @JvmStatic
        fun write(self: ContentStyleTemplate, output: rk1, serialDesc: p7d) {
            output.Z(serialDesc, 0, self.id)
            output.x(serialDesc, 1, serializers[1]!!, self.markerConfig)
        }

    }

    @hb3
    class ContentStyleTemplateSerializer : fc5<ContentStyleTemplate> {

        companion object {

            @JvmField
            val instance = ContentStyleTemplateSerializer()

            @JvmField
            val descriptor: p7d = pjb("de.talnolor.data.ContentStyleTemplate", instance, 2).apply {
                // The order of these m calls fixes the element indices 0 and 1 that write and
                // deserialize hardcode, so reordering them breaks both.
                m("id", false)
                m("markerConfig", false)
            }

        }

        override fun serialize(encoder: cz3, value: ContentStyleTemplate) {
            val output = encoder.b(descriptor)
            ContentStyleTemplate.write(value, output, descriptor)
            output.c(descriptor)
        }

        override val descriptor: p7d
            get() = Companion.descriptor

        override fun childSerializers(): Array<u48<*>> =
            arrayOf(q3e.a, serializers[1]!!)


        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: x33): ContentStyleTemplate {
            val desc = descriptor
            val input = decoder.b(desc)
            val localSerializers = serializers
            var index: Int
            var id: String? = null
            var markerConfig: List<MarkerConfig>? = null
            // When T() returns true, both elements are read in declared order without consulting
            // r, and index is set to 3 so the required check below passes.
            if (input.T()) {
                id = input.f(desc, 0)
                markerConfig = input.c0(desc, 1, localSerializers[1]!!, null) as List<MarkerConfig>
                index = 3
            } else {
                var bitMask0 = 0
                index = 0
                var decoderResult = true
                while (decoderResult) {
                    when (val elementIndex = input.r(desc)) {
                        -1 -> decoderResult = false
                        0 -> {
                            id = input.f(desc, 0)
                            bitMask0 = bitMask0 or 1
                        }

                        1 -> {
                            // The earlier list is passed back in, so a repeated index 1 hands c0
                            // the prior value instead of null.
                            markerConfig =
                                input.c0(desc, 1, localSerializers[1]!!, markerConfig) as List<MarkerConfig>
                            bitMask0 = bitMask0 or 2
                        }

                        else -> throw vzf(elementIndex)
                    }
                }
                index = bitMask0
            }
            input.c(desc)

            // both fields are required; report the ones that were not decoded
            if (3 != (index and 3)) {
                // With only id decoded, index is 1, and 1 and 3 gives 1, not 3, so oe8.d gets mask
                // 1 against required mask 3.
                oe8.d(index, 3, descriptor)
            }
            val contentStyleTemplate = ContentStyleTemplate(id!!, markerConfig!!)
            return contentStyleTemplate
        }

        override fun typeParametersSerializers(): Array<u48<*>> = rjb.a

    }

}
