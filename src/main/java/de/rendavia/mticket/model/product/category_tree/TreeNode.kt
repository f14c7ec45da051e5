package de.rendavia.mticket.model.product.category_tree

import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.app_models.Category

/** An entry of the shop's product tree: a category or a product. */
abstract class TreeNode

/** A category and its entries, in display order. */
class CategoryTreeNode(val category: Category) : TreeNode() {
    var items: List<TreeNode> = ArrayList()
}

class ProductTreeNode(val productIdentifier: ProductIdentifier? = null) : TreeNode()
