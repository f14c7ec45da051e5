package talnolor

import kotlinx.serialization.Serializable

/**
 * Encoding of an HCI result; UNKNOWN when the server names none.
 */
@Serializable
enum class EncType {
    UNKNOWN
}
