package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * A named group of product filter options.
 */
@Serializable
data class ProductFilter(
    val name: String?,
    val options: List<ProductFilterOption>
)
