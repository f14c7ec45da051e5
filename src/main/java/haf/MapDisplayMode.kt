/*
 * Serialized by name, so renaming a value changes its stored form.
 */
package haf

import kotlinx.serialization.Serializable

@Serializable
enum class MapDisplayMode {
    EXPANDED,
    COLLAPSED
}
