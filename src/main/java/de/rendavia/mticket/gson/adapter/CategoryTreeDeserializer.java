package de.rendavia.mticket.gson.adapter;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeConverter;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ts2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a nested array of category and product entries into a TreeNode list, keeping the array
 * order at every depth.
 */
public class CategoryTreeDeserializer implements jt2<List<TreeNode>> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_ITEMS = "items";
    /**
     * Set on each deserialize call so the recursive helper can reach the context without passing
     * it down.
     */
    private it2 jsonDeserializationContext;

    private List<TreeNode> parseCategoriesFromJsonArray(@NonNull kt2 treeNode) {
        return parseCategoriesFromJsonArrayRecursively(treeNode.j());
    }

    @NonNull
    private List<TreeNode> parseCategoriesFromJsonArrayRecursively(ts2 jsonArray) {
        ArrayList<TreeNode> categoryTreeNodes = new ArrayList<>();
        TreeNode node;
        // Entries that decode to neither Product nor Category, including null results, are dropped
        // from the list.
        for (kt2 jsonNode : jsonArray) {
            TickeosNode tickeosNode = ((kl6.a) jsonDeserializationContext).a(jsonNode, TickeosNode.class);
            if (tickeosNode instanceof Product) {
                node = new ProductTreeNode(ProductTreeConverter.convertToAppModelProductIdentifier((Product) tickeosNode));
                categoryTreeNodes.add(node);
            } else if (tickeosNode instanceof Category) {
                node = new CategoryTreeNode(ProductTreeConverter.convertToAppModelCategory((Category) tickeosNode));
                // A category without "items" keeps whatever items CategoryTreeNode starts with.
                // Nested items are parsed with the same rules at any depth.
                if (jsonNode.l().B(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS)) {
                    ((CategoryTreeNode) node).setItems(parseCategoriesFromJsonArrayRecursively(jsonNode.l().w(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS).j()));
                }
                categoryTreeNodes.add(node);
            }
        }
        return categoryTreeNodes;
    }

    @Override
    public List<TreeNode> deserialize(kt2 json, Type typeOfT, it2 context) {
        jsonDeserializationContext = context;
        return parseCategoriesFromJsonArray(json);
    }
}
