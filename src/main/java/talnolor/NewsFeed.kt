package talnolor

import kotlinx.serialization.Serializable

@Serializable
class NewsFeed(
    val channels: List<Channel> = emptyList()
) {
    /**
     * url and linkUrl are indices into the common URL list.
     */
    @Serializable
    class Channel(
        val title: String? = null,
        val description: String? = null,
        val url: Int? = null,
        val flagD: Boolean = false,
        val flagA: Boolean = false,
        val linkUrl: Int? = null
    )
}
