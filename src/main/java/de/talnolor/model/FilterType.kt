/*
 * Serialized as a sealed hierarchy, so kotlinx serialization records which of the five kinds each
 * value is. All kinds carry the same two optional properties, which default to null.
 */
package de.talnolor.model

import kotlinx.serialization.Serializable

/**
 * How a trip search filter is offered: each kind carries its display name and icon name.
 */
@Serializable
sealed class FilterType {
    /**
     * Both properties can be read on any FilterType without checking its kind, since every
     * subclass overrides them.
     */
    abstract val name: String?
    abstract val iconName: String?

    @Serializable
    data class Toggle(override val name: String? = null, override val iconName: String? = null) : FilterType()

    @Serializable
    data class Checkbox(override val name: String? = null, override val iconName: String? = null) : FilterType()

    @Serializable
    data class Choice(override val name: String? = null, override val iconName: String? = null) : FilterType()

    @Serializable
    data class Group(override val name: String? = null, override val iconName: String? = null) : FilterType()

    @Serializable
    data class Slider(override val name: String? = null, override val iconName: String? = null) : FilterType()
}
