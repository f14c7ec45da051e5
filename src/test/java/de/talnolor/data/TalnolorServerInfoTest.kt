package de.talnolor.data

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssLinkInfo
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import talnolor.DisplayStyle
import talnolor.EventGroupInfo
import talnolor.EventGroupList
import talnolor.Icon
import talnolor.ProductScope
import talnolor.Visibility

class TalnolorServerInfoTest {

    @Test
    fun cachedServerInfoDecodesToTheSameValue() {
        val info = TalnolorServerInfo(
            listOf(ProductFilter("PRODUCTS", listOf(ProductFilterOption("BUS", "Bus", Icon(iconResource = "prod_bus"), true)))),
            mapOf("A" to "1"),
            EventGroupList(listOf(EventGroupInfo("Concerts", "EG1", "prod_bus"))),
            ConnectionScoring(listOf(ContentStyleTemplate("MARKER", listOf(ScoringEntry(3, DisplayStyle.LARGE, ProductScope.PROD, Visibility.KEY))))),
            MapLayerConfigs(listOf(MapLayer(emptyList(), emptyList(), listOf("Bikes"), mapOf("title" to "Bikes")))),
            listOf(RssChannel("News", "", "https://news.example/feed", position = 1, linkInfo = RssLinkInfo(url = "")))
        )

        val text = Json.encodeToString(TalnolorServerInfo.serializer(), info)

        assertEquals(info, Json.decodeFromString(TalnolorServerInfo.serializer(), text))
    }

    @Test
    fun everyElementIsRequiredButTheNullableOnesMayBeNull() {
        val decoded = Json.decodeFromString(
            TalnolorServerInfo.serializer(),
            """{"productFilters":[],"properties":{},"eventGroupConfiguration":null,"mapMarkerStyles":null,"mapConfigs":null,"rssChannels":[]}"""
        )
        assertNull(decoded.mapConfigs)

        val withoutMapConfigs = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(
                TalnolorServerInfo.serializer(),
                """{"productFilters":[],"properties":{},"eventGroupConfiguration":null,"mapMarkerStyles":null,"rssChannels":[]}"""
            )
        }
        assertEquals(listOf("mapConfigs"), withoutMapConfigs.missingFields)

        val withoutMarkerConfig = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(ContentStyleTemplate.serializer(), """{"id":"MARKER"}""")
        }
        assertEquals(listOf("markerConfig"), withoutMarkerConfig.missingFields)
    }
}
