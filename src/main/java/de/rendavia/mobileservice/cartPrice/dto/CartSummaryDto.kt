/*
 * Serializable cart summary that pairs the layout blocks, written under the JSON key
 * layout_blocks, with a list of validation errors.
 */
package de.rendavia.mobileservice.cartPrice.dto

import de.rendavia.mobileservice.core.model.LayoutBlockDto
import de.rendavia.mobileservice.core.model.ValidationErrorDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartSummaryDto(
    @SerialName("layout_blocks")
    val layoutBlocks: List<LayoutBlockDto>,
    val errors: List<ValidationErrorDto>
)
