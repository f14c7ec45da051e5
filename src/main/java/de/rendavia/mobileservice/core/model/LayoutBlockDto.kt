package de.rendavia.mobileservice.core.model

import kotlinx.serialization.Serializable

/** A layout block of the cart summary: its name and whether the buyer must confirm it. */
@Serializable
class LayoutBlockDto(val name: String = "", val required: Boolean = false)
