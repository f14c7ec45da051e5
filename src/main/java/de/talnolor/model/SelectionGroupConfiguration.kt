/*
 * A serializable selection group with a name, icon name and priority, of which only the priority
 * cannot be null.
 */
package de.talnolor.model

import kotlinx.serialization.Serializable

@Serializable
data class SelectionGroupConfiguration(
    val name: String?,
    val iconName: String?,
    val priority: Int
)
