package talnolor

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class MenuItem2Test {
    @Test
    fun decodesConfigEntryAndComparesAllFieldsIncludingInactiveIcon() {
        val item = Json.decodeFromString(
            MenuItem2.serializer(),
            """{"feature":"tickets","icon":"ic_ticket","iconInactive":"ic_ticket_off","titleKey":"more_tickets"}"""
        )

        assertEquals(MenuItem2(Feature("tickets"), "ic_ticket", "ic_ticket_off", "more_tickets"), item)
        assertEquals(MenuItem2(Feature("tickets"), "ic_ticket", "ic_ticket_off", "more_tickets").hashCode(), item.hashCode())
        assertNotEquals(MenuItem2(Feature("tickets"), "ic_ticket", "ic_other", "more_tickets"), item)
    }
}
