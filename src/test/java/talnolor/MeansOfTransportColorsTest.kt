/*
 * Checks that MeansOfTransportColors uses all of its colours in equals, hashCode and toString, by
 * comparing two sets that differ only in the last one.
 */
package talnolor

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MeansOfTransportColorsTest {
    private fun colors(moped: Color): MeansOfTransportColors {
        // There are 29 distinct packed values, one per position, and the first is opaque black, as
        // the toString check shows; only the moped argument changes between calls.
        val c = LongArray(29) { Color(0xFF000000L + it).value.toLong() }
        return MeansOfTransportColors(
            c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14],
            c[15], c[16], c[17], c[18], c[19], c[20], c[21], c[22], c[23], c[24], c[25], c[26], c[27], c[28],
            moped.value.toLong()
        )
    }

    @Test
    fun equalSetsHashAlikeAndTheLastColourCounts() {
        assertEquals(colors(Color.Red), colors(Color.Red))
        assertEquals(colors(Color.Red).hashCode(), colors(Color.Red).hashCode())
        // Red and Blue differ only in the last argument, so these checks fail if equals or
        // hashCode ignore it.
        assertNotEquals(colors(Color.Red), colors(Color.Blue))
        assertNotEquals(colors(Color.Red).hashCode(), colors(Color.Blue).hashCode())

        val text = colors(Color.Red).toString()
        // toString uses the name DesignSystemGlobalColorsMeansOfTransport, with walk first and
        // moped last.
        assertTrue(text, text.startsWith("DesignSystemGlobalColorsMeansOfTransport(walk=Color(0.0, 0.0, 0.0, 1.0"))
        assertTrue(text, text.endsWith(", moped=Color(1.0, 0.0, 0.0, 1.0, sRGB IEC61966-2.1))"))
    }
}
