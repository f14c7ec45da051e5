/*
 * Maps the server's tree models to the app's; each function converts a single node value.
 */
package de.rendavia.mticket.model.product.category_tree

import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.app_models.Category
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category as TickeosCategory
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product

/** Turns the server's (tickeos) tree nodes into the app's models. */
object ProductTreeConverter {

    /**
     * Returns the product's own identifier object, which may be null; no copy is made.
     */
    @JvmStatic
    fun convertToAppModelProductIdentifier(product: Product): ProductIdentifier? = product.productIdentifier

    /**
     * Copies only the id and the name into the app's Category.
     */
    @JvmStatic
    fun convertToAppModelCategory(category: TickeosCategory): Category = Category(category.id, category.name)
}
