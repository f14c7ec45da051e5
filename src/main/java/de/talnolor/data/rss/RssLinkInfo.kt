/*
 * A serializable link whose url is required and whose title and description are optional.
 */
package de.talnolor.data.rss

import kotlinx.serialization.Serializable

@Serializable
data class RssLinkInfo(
    val title: String? = null,
    val description: String? = null,
    val url: String
)
