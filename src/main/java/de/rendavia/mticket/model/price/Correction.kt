package de.rendavia.mticket.model.price

import com.google.gson.annotations.SerializedName
import de.rendavia.mticket.model.product.ProductIdentifier

/** A field of a cart product that the user must correct, with the server's message. */
open class Correction {
    var type: String? = null
    var productIdentifier: ProductIdentifier? = null
    @SerializedName("field_name")
    var fieldName: String? = null
    @SerializedName("field_request_block")
    var fieldRequestBlock: String? = null
    var message: String? = null
}

class DateCorrection : Correction()

class SubProductCorrection : Correction()
