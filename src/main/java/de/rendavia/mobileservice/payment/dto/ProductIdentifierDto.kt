package de.rendavia.mobileservice.payment.dto

import kotlinx.serialization.Serializable
import talnolor.ProductIdentifierSerializer

/**
 * A product as the mobile service names it: its type, the service that offers it, and its id.
 */
@Serializable(with = ProductIdentifierSerializer::class)
class ProductIdentifierDto(
    val type: String,
    val service: String,
    val identifier: String,
)
