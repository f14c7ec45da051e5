/*
 * Two product scopes, serialized by their constant names, so renaming one changes its stored form.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class ProductScope { NONE, PROD }
