/*
 * Holds one network map's metadata as a serializable record whose fields stay mutable after
 * decoding.
 */
package de.talnolor.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so any key may be absent.
 */
@Serializable
data class NetworkMap(
    var pdfUri: String? = null,
    var tags: List<String>? = null,
    var thumbnailUri: String? = null,
    var uri: String? = null,
    var zipUri: String? = null,
    var creator: String? = null,
    var hash: String? = null,
    var name: String? = null,
    var validFrom: String? = null,
    var zipSize: String? = null,
    var id: String? = null
)
