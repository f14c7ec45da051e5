/*
 * Serializable enum with one constant; kotlinx.serialization reads and writes it by name.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class HCILocationType {
    U
}
