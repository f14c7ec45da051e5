/*
 * Serializable model with three optional fields, each defaulting to null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIEventGroup")
class HCIEventGroup {
    val icoX: Int? = null

    val id: String? = null

    val name: String? = null
}
