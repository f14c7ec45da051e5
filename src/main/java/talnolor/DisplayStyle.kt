/*
 * Five display sizes, from hidden through dot, small and normal to large.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class DisplayStyle { HIDDEN, DOT, SMALL, NORMAL, LARGE }
