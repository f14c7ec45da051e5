package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.DisplayStyle
import talnolor.Icon
import talnolor.ProductScope
import talnolor.Visibility

/**
 * One weighted marker rule of a [ContentStyleTemplate].
 */
@Serializable
data class ScoringEntry(
    val weight: Int,
    val displayStyle: DisplayStyle,
    val productScope: ProductScope,
    val visibility: Visibility,
    val icon: Icon? = null
)
