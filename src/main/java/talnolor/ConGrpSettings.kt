package talnolor

import kotlinx.serialization.Serializable

/**
 * Connection group settings of an HCI server info answer.
 */
@Serializable
class ConGrpSettings(
    val connectionGroups: List<ConnectionGroup> = emptyList(),
    val selectionGroups: List<SelectionGroup> = emptyList()
) {
    @Serializable
    class ConnectionGroup

    /**
     * id is the index of the group's icon in the common icon list.
     */
    @Serializable
    class SelectionGroup(
        val name: String? = null,
        val id: Int? = null,
        val priority: Int? = null
    )
}
