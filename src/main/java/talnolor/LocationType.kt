/*
 * Serializable kinds of location; the current-position mapper tags its result CURRENT_POS.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class LocationType {
    UNKNOWN,
    CURRENT_POS,
    ADDRESS,
    COORDINATE
}
