package talnolor

import kotlinx.serialization.Serializable

/**
 * HCI geo feature type, as the server names it.
 */
@Serializable
@JvmInline
value class GeoFeatureType(val value: String)
