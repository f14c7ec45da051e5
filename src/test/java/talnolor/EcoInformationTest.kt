/*
 * Checks EcoInformation's serializer: a missing rating decodes as null and a missing cO2Emission
 * as -1.0. When encoding, a property is written only if it differs from its default.
 */
package talnolor

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class EcoInformationTest {
    private val serializer = EcoInformation.serializer()

    @Test
    fun absentFieldsFallBackToDefaultsAndDefaultsAreNotWritten() {
        assertEquals(EcoInformation(4, -1.0), Json.decodeFromString(serializer, """{"rating":4}"""))
        assertEquals(EcoInformation(null, 1.5), Json.decodeFromString(serializer, """{"cO2Emission":1.5}"""))
        assertEquals("""{"rating":4}""", Json.encodeToString(serializer, EcoInformation(4, -1.0)))
        // 0.0 differs from the default -1.0 and is written, while the null rating equals its
        // default and is left out.
        assertEquals("""{"cO2Emission":0.0}""", Json.encodeToString(serializer, EcoInformation(null, 0.0)))
    }
}
