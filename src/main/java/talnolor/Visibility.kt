/*
 * Three visibility levels, serialized under their constant names by default.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class Visibility { ALL, KEY, OFF }
