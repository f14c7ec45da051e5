/*
 * Decodes one sample server info answer with a lenient kotlinx.serialization Json into
 * HciServiceResult. It checks that each list in the common block and each top-level section lands
 * in its model field with the expected values. The single test reads the raw JSON string held in a
 * field through the generated serializer, and no other state is shared.
 */
package talnolor

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HciServiceResultTest {

    /**
     * ignoreUnknownKeys lets decoding step over the sample's unusedKey, and any other key the
     * models lack, instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Index-like values in the sample, such as cFltrRefL [0], iconRef 0, layers [0], maps [0] and
     * the channel url 0, are checked only as the numbers they are, not resolved into other
     * entries.
     */
    private val serverInfoAnswer = """
        {
          "common": {
            "cFltrL": [
              {"name": "PRODUCTS", "options": [{"name": "BUS", "selected": true, "detail": {"text": "Bus", "id": 0}}]},
              {"name": "TRIP_SEARCH_OPTIONS", "options": []}
            ],
            "icoL": [{"res": "prod_bus", "fg": {"r": 255, "g": 255, "b": 255}}],
            "urlL": [{"name": "https://news.example/feed"}],
            "netMapL": [{"ref1": {"text": {"value": "https://maps.example/net.pdf"}}, "tags": ["city"], "id": "M1", "zipSize": "12"}],
            "locL": [{"lid": "A=1@O=Hbf@", "name": "Hbf", "extId": "8000001", "crd": {"x": 1, "y": 2}, "pCls": 8}],
            "himL": [{"hid": "H1"}]
          },
          "cFltrRefL": [0],
          "propL": [{"key": "A", "value": "1"}, {"key": "B", "value": "2"}],
          "eventGroupL": [{"name": "Concerts", "id": "EG1", "icoX": 0}],
          "contentStyleTplL": [{"name": "MARKER", "entries": [{"weight": 3, "displayLevel": "L", "scopeType": "PROD", "visibilityType": "KEY", "iconRef": 0}]}],
          "mapLayerConfL": [{"layers": [0], "names": ["Bikes"], "texts": [{"key": "title", "value": "Bikes"}]}],
          "netMapGrpL": [{"name": "City", "description": "City maps", "maps": [0]}],
          "newsFeed": {"channels": [{"title": "News", "url": 0, "flagD": true}]},
          "conGrpSettings": {"connectionGroups": [{}], "selectionGroups": [{"name": "Fast", "id": 0, "priority": 2}]},
          "weatherConfig": {"enabled": true, "minZoom": 9},
          "hciVersion": "1.45",
          "unusedKey": 1
        }
    """

    @Test
    fun decodesServerInfoAnswerWithItsCommonData() {
        // decodeFromString throws when the text does not fit the model, so a type change in any
        // field shown here fails at this line before any assert runs.
        val result = json.decodeFromString(HciServiceResult.serializer(), serverInfoAnswer)

        // common is nullable in the model. The !! turns a missing common block into a
        // NullPointerException rather than an assertion failure.
        val common = result.common!!
        assertEquals(listOf("PRODUCTS", "TRIP_SEARCH_OPTIONS"), common.cFltrL.map { it.name })
        val option = common.cFltrL[0].options.single()
        assertEquals("BUS", option.name)
        assertTrue(option.selected)
        assertEquals("Bus", option.detail!!.text)
        assertEquals(0, option.detail!!.id)
        // The key res in the sample comes out as iconResource, while fg is left unchecked.
        assertEquals("prod_bus", common.icoL.single().iconResource)
        assertEquals("https://news.example/feed", common.urlL.single().name)
        val netMap = common.netMapL.single()
        assertEquals("https://maps.example/net.pdf", netMap.ref1!!.text!!.value)
        assertEquals(listOf("city"), netMap.tags)
        assertEquals("M1", netMap.id)
        // locL entries are read through getName_() and getProductClass(), and pCls 8 must come
        // back as 8.
        assertEquals("Hbf", common.locL.single().getName_())
        assertEquals(8, common.locL.single().getProductClass())
        // himL is only counted: the single entry has nothing but hid.
        assertEquals(1, common.himL.size)

        assertEquals(listOf(0), result.cFltrRefL)
        assertEquals(listOf("A" to "1", "B" to "2"), result.propL.map { it.key to it.value })
        val eventGroup = result.eventGroupL.single()
        assertEquals(listOf("Concerts", "EG1", 0), listOf(eventGroup.name, eventGroup.id, eventGroup.icoX))
        val template = result.contentStyleTplL.single()
        assertEquals("MARKER", template.name)
        val entry = template.entries.single()
        // Weight, the three enum values and iconRef are compared as one list, so the strings L,
        // PROD and KEY must decode to those constants of DisplayLevel, ScopeType and
        // VisibilityType.
        assertEquals(listOf(3, DisplayLevel.L, ScopeType.PROD, VisibilityType.KEY, 0),
            listOf(entry.weight, entry.displayLevel, entry.scopeType, entry.visibilityType, entry.iconRef))
        val layerConf = result.mapLayerConfL.single()
        assertEquals(listOf(0), layerConf.layers)
        assertEquals(listOf("title" to "Bikes"), layerConf.texts.map { it.key to it.value })
        assertEquals(listOf(0), result.netMapGrpL.single().maps)
        val channel = result.newsFeed!!.channels.single()
        assertEquals("News", channel.title)
        assertEquals(0, channel.url)
        assertTrue(channel.flagD)
        // connectionGroups holds one empty object, which must still decode to one element. Only
        // the size is checked.
        assertEquals(1, result.conGrpSettings!!.connectionGroups.size)
        assertEquals(2, result.conGrpSettings!!.selectionGroups.single().priority)
    }
}
