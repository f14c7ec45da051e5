package de.rendavia.mticket.model.product.category_tree.tickeos_models

import de.rendavia.mticket.model.product.ProductIdentifier

/** A node of the category tree as the server sends it; "type" tells category from product. */
abstract class TickeosNode

class Category : TickeosNode() {
    var id: Int = 0
    var name: String? = null
}

class Product : TickeosNode() {
    var productIdentifier: ProductIdentifier? = null
}
