/*
 * A serializable entry whose one name is null when the key is absent.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
class UrlEntry(
    val name: String? = null
)
