package talnolor

import kotlinx.serialization.Serializable

/**
 * HCI scoring type of a connection score group, as the server names it.
 */
@Serializable
@JvmInline
value class ScoringType(val value: String)
