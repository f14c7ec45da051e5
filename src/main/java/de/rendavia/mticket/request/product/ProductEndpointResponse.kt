package de.rendavia.mticket.request.product

import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.category_tree.TreeNode

/** The product endpoint's answer: its products and its category tree. */
class ProductEndpointResponse(val products: List<BaseProduct>, val categories: List<TreeNode>)
