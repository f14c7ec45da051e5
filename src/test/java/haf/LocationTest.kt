/*
 * Checks that a Location decodes nested locations with a plain Json instance, and how it derives
 * its keys and numeric values.
 */
package haf

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import talnolor.GeoPoint
import talnolor.LocationType

class LocationTest {

    @Test
    fun decodesMainMastAndChildLocationsWithoutASerializersModule() {
        val location = Json.decodeFromString(
            Location.serializer(),
            """{"name":"Gleis 1","mainMast":{"name":"Hbf","isFavorable":false},"childLocations":[{"name":"Gleis 1a"}],"productMask":4294967295}"""
        )

        assertEquals("Hbf", location.mainMastOrSelf.name)
        assertFalse(location.isMainMastFavorable)
        assertEquals("Gleis 1a", location.childLocations.single().name)
        // 4294967295 has all 32 bits set, so a 32-bit signed mask reads it as -1.
        assertEquals(-1, location.productMask.mask)
    }

    @Test
    fun keysNameTheLocation() {
        val address = Location("Main St", LocationType.ADDRESS, GeoPoint(52.5, 13.4), extId = "42")

        // The key joins type, name and extId with bars, then the point's two coordinates in the
        // reverse of their constructor order.
        assertEquals("ADDRESS|Main St|42|13.4,52.5", address.lookupKey)
        assertNull(address.copy(name = "").lookupKey)
        // With neither extId nor a point, there is no lookup key.
        assertNull(address.copy(extId = null, geoPoint = null).lookupKey)
        assertEquals("CUR_POS", Location("Here", LocationType.CURRENT_POS).key)
        // key is the name followed by the type; for the current position it is CUR_POS whatever
        // the name.
        assertEquals("Main StADDRESS", address.key)
        assertEquals(42, address.numericExtId)
        // An extId that is not a number gives 0.
        assertEquals(0, address.copy(extId = "A1").numericExtId)
        assertSame(address, address.clearProducts())
    }
}
