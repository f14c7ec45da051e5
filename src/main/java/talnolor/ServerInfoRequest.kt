package talnolor

/**
 * What the server info request asks for: the property [names] and which sections to send.
 */
data class ServerInfoRequest(
    val names: List<String>,
    val productGrouping: Boolean,
    val eventGroups: Boolean,
    val mapLayers: Boolean,
    val contentStyles: Boolean,
    val networkMaps: Boolean,
    val tripSearchOptions: Boolean,
    val newsFeed: Boolean = false
)
