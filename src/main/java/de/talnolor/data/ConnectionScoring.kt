package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * The content style templates that the map markers are styled by.
 */
@Serializable
data class ConnectionScoring(
    val templates: List<ContentStyleTemplate>
)
