/*
 * Checks that ProductMask writes its Int mask as an unsigned 32-bit number. ProductMask(-1) goes
 * out as 4294967295 and reads back as -1, and 32 reads back as bit 5.
 */
package talnolor

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class ProductMaskSerializerTest {

    @Test
    fun allBitsGoOutUnsignedAndComeBackAsTheSameMask() {
        assertEquals("4294967295", Json.encodeToString(ProductMask.serializer(), ProductMask(-1)))
        assertEquals(-1, Json.decodeFromString(ProductMask.serializer(), "4294967295").mask)
        assertEquals(1 shl 5, Json.decodeFromString(ProductMask.serializer(), "32").mask)
    }
}
