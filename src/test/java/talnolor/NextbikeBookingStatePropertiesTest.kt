/*
 * Decodes polymorphic JSON into NextbikeBookingStateProperties through a module that registers it
 * as a subclass of BookingPropertiesBase, and compares the result with a directly built instance.
 */
package talnolor

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.junit.Assert.assertEquals
import org.junit.Test

class NextbikeBookingStatePropertiesTest {
    /**
     * The default "type" discriminator picks the subclass, so the fully qualified name in the JSON
     * must match the registered class's serial name.
     */
    private val json = Json {
        serializersModule = SerializersModule {
            polymorphic(BookingPropertiesBase::class) { subclass(NextbikeBookingStateProperties::class) }
        }
    }

    @Test
    fun decodesByItsServiceTypeNameWithAbsentFieldsNull() {
        val decoded = json.decodeFromString(
            PolymorphicSerializer(BookingPropertiesBase::class),
            """{"type":"de.talnolor.spf.service.NextbikeBookingStateProperties","rentalId":"r1",""" +
                """"lockTypes":["frame"],"startLocation":{"stationName":"Hauptbahnhof"}}"""
        )

        // Fields the JSON leaves out must equal what this constructor call leaves out.
        assertEquals(
            NextbikeBookingStateProperties(
                rentalId = "r1",
                lockTypes = listOf("frame"),
                startLocation = Location(stationName = "Hauptbahnhof")
            ),
            decoded
        )
    }
}
