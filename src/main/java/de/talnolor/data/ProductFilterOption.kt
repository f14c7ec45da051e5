/*
 * A product filter choice with a name, text, optional icon, selection flag and an optional
 * fromValue–toValue range.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Icon

@Serializable
data class ProductFilterOption(
    val name: String,
    val text: String,
    val icon: Icon? = null,
    val selected: Boolean = false,
    val fromValue: Int? = null,
    val toValue: Int? = null
)
