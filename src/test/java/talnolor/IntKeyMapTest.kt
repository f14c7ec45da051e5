package talnolor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class IntKeyMapTest {
    private class EmptyMap : IntKeyMap<String>()

    @Test
    fun emptyMapFindsNoKeyAndEqualsAnotherEmptyMap() {
        val map = EmptyMap()

        assertFalse(map.contains(7))
        assertFalse(map.containsKey(7))
        assertNull(map[7])
        assertEquals(EmptyMap(), map)
        assertEquals(0, map.hashCode())
        assertEquals("{}", map.toString())
    }
}
