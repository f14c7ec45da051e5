/*
 * A serializable scope type with exactly two values, NONE and PROD.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class ScopeType { NONE, PROD }
