package de.talnolor.model

import kotlinx.serialization.Serializable

/**
 * The connection groups (one per distinct group), the group assigned to each server connection
 * group in server order, and the selection groups.
 */
@Serializable
data class ConnectionGroupConfigurations(
    val groups: List<ConnectionGroupConfiguration>,
    val assignments: List<ConnectionGroupConfiguration>,
    val selectionGroups: List<SelectionGroupConfiguration>
)
