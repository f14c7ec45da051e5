package de.rendavia.mticket.model.product

import com.google.gson.annotations.SerializedName
import de.rendavia.mobileservice.payment.dto.ProductIdentifierDto
import talnolor.JsonMapper

/** Names a product of the shop: its type, the service that sells it and its id there. */
data class ProductIdentifier(
    var type: String? = null,
    var service: String? = null,
    @SerializedName("id")
    var identifier: String? = null,
) {
    /** This identifier in the shop's JSON. */
    fun toJson(): String = JsonMapper.gson.toJson(this)

    companion object {
        @JvmStatic
        fun fromDto(dto: ProductIdentifierDto?): ProductIdentifier? =
            dto?.let { ProductIdentifier(it.type, it.service, it.identifier) }
    }
}
