package talnolor

import kotlinx.serialization.Serializable

/**
 * HCI display level: hidden, dot, small, normal, large.
 */
@Serializable
enum class DisplayLevel { H, D, S, N, L }
