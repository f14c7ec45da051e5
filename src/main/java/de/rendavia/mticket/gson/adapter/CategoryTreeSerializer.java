/*
 * Writes a list of TreeNode objects to a JSON array. Each CategoryTreeNode becomes an object
 * holding its app-model Category, serialized through the context, under "category", and its
 * children under "items", built by the same method recursively. Each ProductTreeNode is serialized
 * whole through the context. Nodes of any other TreeNode type are left out of the array.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryTreeSerializer implements JsonSerializer<List<TreeNode>> {

    private JsonArray parseTreeNode(List<TreeNode> treeNodes, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (TreeNode node : treeNodes) {
            if (node instanceof CategoryTreeNode) {
                JsonObject categoryJsonObject = new JsonObject();

                CategoryTreeNode categoryTreeNode = (CategoryTreeNode) node;
                Category category = categoryTreeNode.getCategory();
                categoryJsonObject.add("category", context.serialize(category, Category.class));

                // recursively add sub tree nodes to json object
                categoryJsonObject.add("items", parseTreeNode(((CategoryTreeNode) node).getItems(), context));
                array.add(categoryJsonObject);
            } else if (node instanceof ProductTreeNode) {
                // Products are not wrapped in an extra object, unlike categories, which sit under
                // the "category" key.
                array.add(context.serialize(node, ProductTreeNode.class));
            }
        }
        return array;
    }

    @Override
    public JsonElement serialize(List<TreeNode> src, Type typeOfSrc, JsonSerializationContext context) {
        return parseTreeNode(src, context);
    }
}
