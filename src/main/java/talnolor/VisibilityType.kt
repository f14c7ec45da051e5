/*
 * The same three levels as Visibility, declared as a separate serializable type.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class VisibilityType { ALL, KEY, OFF }
