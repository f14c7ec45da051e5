package de.rendavia.mobileservice.core.model

import kotlinx.serialization.Serializable

/** A layout block of the cart summary; the first commit reads none of its fields. */
@Serializable
class LayoutBlockDto
