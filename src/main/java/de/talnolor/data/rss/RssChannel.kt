package de.talnolor.data.rss

import kotlinx.serialization.Serializable

/**
 * A news feed channel; position is its 1-based place in the feed.
 */
@Serializable
data class RssChannel(
    val title: String,
    val description: String,
    val url: String,
    val imageUrl: String? = null,
    val flagD: Boolean = false,
    val flagA: Boolean = false,
    val lastItemId: String? = null,
    val lastUpdate: Long = 0L,
    val position: Int = 0,
    val linkInfo: RssLinkInfo? = null
)
