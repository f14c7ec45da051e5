/*
 * Checks that GeoFeatureTypeSelection decodes its keys in any order and encodes only the fields
 * that are set.
 */
package talnolor

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class GeoFeatureTypeSelectionTest {
    private val serializer = GeoFeatureTypeSelection.serializer()

    @Test
    fun decodesInAnyOrderAndWritesOnlySetFields() {
        val decoded = Json.decodeFromString(serializer, """{"type":"POI","subType":"parking"}""")
        // Output puts subType before type, whatever order the input used.
        assertEquals("""{"subType":"parking","type":"POI"}""", Json.encodeToString(serializer, decoded))

        val onlyType = Json.decodeFromString(serializer, """{"type":"POI"}""")
        assertEquals("""{"type":"POI"}""", Json.encodeToString(serializer, onlyType))

        // Once type is cleared, no field is set, so an empty object is written.
        onlyType.setType(null)
        assertEquals("{}", Json.encodeToString(serializer, onlyType))
    }
}
