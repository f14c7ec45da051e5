package de.rendavia.mobileservice.payment.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductIdentifierDto(
    val type: String,
    val service: String,
    @SerialName("id")
    val identifier: String
)
