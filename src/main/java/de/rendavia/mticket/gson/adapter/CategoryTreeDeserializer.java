/*
 * Turns a JSON array of category-tree entries into a list of app TreeNode objects. deserialize
 * stores the Gson context in a field and then walks the array. Each entry is first read as a
 * TickeosNode through that context, then converted with ProductTreeConverter into a
 * ProductTreeNode or a CategoryTreeNode. A category's "items" array is walked the same way by
 * recursion, so nesting depth is not limited by the code. The context is instance state, so every
 * call on one instance reads and overwrites the same field.
 */
package de.rendavia.mticket.gson.adapter;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeConverter;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryTreeDeserializer implements JsonDeserializer<List<TreeNode>> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_ITEMS = "items";
    /**
     * Set by deserialize before any parsing starts. Both parse methods read it, so calling them
     * earlier would hit a null context.
     */
    private JsonDeserializationContext jsonDeserializationContext;

    private List<TreeNode> parseCategoriesFromJsonArray(@NonNull JsonElement treeNode) {
        // getAsJsonArray throws IllegalStateException when the top-level element is not an array,
        // for example a JSON object.
        return parseCategoriesFromJsonArrayRecursively(treeNode.getAsJsonArray());
    }

    @NonNull
    private List<TreeNode> parseCategoriesFromJsonArrayRecursively(JsonArray jsonArray) {
        ArrayList<TreeNode> categoryTreeNodes = new ArrayList<>();
        TreeNode node;
        for (JsonElement jsonNode : jsonArray) {
            // An entry that yields neither Product nor Category, including null, matches no branch
            // below and is dropped without a log entry.
            TickeosNode tickeosNode = jsonDeserializationContext.deserialize(jsonNode, TickeosNode.class);
            if (tickeosNode instanceof Product) {
                node = new ProductTreeNode(ProductTreeConverter.convertToAppModelProductIdentifier((Product) tickeosNode));
                categoryTreeNodes.add(node);
            } else if (tickeosNode instanceof Category) {
                node = new CategoryTreeNode(ProductTreeConverter.convertToAppModelCategory((Category) tickeosNode));
                // A category without an "items" key keeps whatever item list CategoryTreeNode
                // starts with. A present "items" value that is not an array throws.
                if (jsonNode.getAsJsonObject().has(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS)) {
                    ((CategoryTreeNode) node).setItems(parseCategoriesFromJsonArrayRecursively(jsonNode.getAsJsonObject().get(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS).getAsJsonArray()));
                }
                categoryTreeNodes.add(node);
            }
        }
        return categoryTreeNodes;
    }

    @Override
    public List<TreeNode> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // This must come first, because the recursive walk reads the context from the field rather
        // than from a parameter.
        jsonDeserializationContext = context;
        return parseCategoriesFromJsonArray(json);
    }
}
