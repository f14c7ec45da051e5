package de.rendavia.mticket.model.product

/** A product of the product endpoint. */
open class BaseProduct {
    var productIdentifier: ProductIdentifier? = null
}
