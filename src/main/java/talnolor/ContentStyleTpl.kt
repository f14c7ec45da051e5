package talnolor

import kotlinx.serialization.Serializable

/**
 * A content style template of an HCI server info answer: weighted display rules.
 */
@Serializable
class ContentStyleTpl(
    val name: String = "",
    val entries: List<Entry> = emptyList()
) {
    /**
     * iconRef is the index of the entry's icon in the common icon list.
     */
    @Serializable
    class Entry(
        val weight: Int = 0,
        val displayLevel: DisplayLevel = DisplayLevel.N,
        val scopeType: ScopeType = ScopeType.NONE,
        val visibilityType: VisibilityType = VisibilityType.ALL,
        val iconRef: Int? = null
    )
}
