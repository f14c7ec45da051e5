/*
 * Checks HCILocation's serializer with a lenient Json: absent elements decode to their defaults
 * and are omitted when encoding, while present ones, including nested child locations, override
 * them and are written back.
 */
package talnolor

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HCILocationTest {

    /**
     * Unknown keys are ignored, so only known elements affect decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun absentElementsTakeTheirDefaults() {
        val location = json.decodeFromString(HCILocation.serializer(), """{"name": "Hbf"}""")

        // Defaults when absent: routable, product class -1, type U and no poolId.
        assertTrue(location.isRoutable())
        assertEquals(-1, location.getProductClass())
        assertEquals(HCILocationType.U, location.getType_())
        assertNull(location.poolId)
        // Encoding writes only the name, since every other element still equals its default.
        assertEquals("""{"name":"Hbf"}""", json.encodeToString(HCILocation.serializer(), location))
    }

    @Test
    fun presentElementsOverrideTheDefaults() {
        // pCls feeds the product class and childLocL the child locations; false and 0 override the
        // defaults true and -1.
        val location = json.decodeFromString(
            HCILocation.serializer(),
            """{"isRoutable": false, "pCls": 0, "poolId": "POOL.2", "childLocL": [{"name": "Gleis 1"}]}"""
        )

        assertFalse(location.isRoutable())
        assertEquals(0, location.getProductClass())
        assertEquals("POOL.2", location.poolId)
        assertEquals("Gleis 1", location.getChildLocs().single().getName_())
        assertEquals(
            """{"childLocL":[{"name":"Gleis 1"}],"isRoutable":false,"pCls":0,"poolId":"POOL.2"}""",
            json.encodeToString(HCILocation.serializer(), location)
        )
    }
}
