/*
 * Serializable correction with a type, a nullable product identifier and a message, plus a field
 * name and field request block under snake_case keys.
 */
package de.rendavia.mobileservice.cartPrice.dto

import de.rendavia.mobileservice.payment.dto.ProductIdentifierDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CorrectionDto(
    val type: String,
    val productIdentifier: ProductIdentifierDto?,
    @SerialName("field_name")
    val fieldName: String,
    @SerialName("field_request_block")
    val fieldRequestBlock: String,
    val message: String
)
