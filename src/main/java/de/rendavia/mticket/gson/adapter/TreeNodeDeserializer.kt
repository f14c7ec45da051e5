package de.rendavia.mticket.gson.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.model.product.category_tree.app_models.Category
import java.lang.reflect.Type

/**
 * Reads one tree node as CategoryTreeSerializer writes it: a category is an object with
 * "category" and "items" members, anything else a product node. ProductEndpointResponseDeserializer
 * falls back to it node by node.
 */
class TreeNodeDeserializer : JsonDeserializer<TreeNode> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TreeNode {
        val node = json.asJsonObject
        if (!node.has("category")) {
            return context.deserialize(json, ProductTreeNode::class.java)
        }
        val category = CategoryTreeNode(context.deserialize(node.get("category"), Category::class.java))
        node.getAsJsonArray("items")?.let { items ->
            category.items = items.map { context.deserialize<TreeNode>(it, TreeNode::class.java) }
        }
        return category
    }
}
