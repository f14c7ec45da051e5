/*
 * The app's product-tree category: a numeric id, defaulting to 0, and an optional name.
 */
package de.rendavia.mticket.model.product.category_tree.app_models

data class Category(val id: Int = 0, val name: String? = null)
