/*
 * Serializable group of network maps; only name lacks a default, so decoding requires it.
 */
package de.talnolor.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkMapGroup(
    val name: String?,
    var description: String? = null,
    val maps: List<NetworkMap> = emptyList()
)
