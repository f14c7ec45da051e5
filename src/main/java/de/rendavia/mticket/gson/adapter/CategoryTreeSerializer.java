package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;

import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.ts2;
import haf.vu2;
import haf.wu2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Counterpart of CategoryTreeDeserializer. Categories become an object with "category" and "items"
 * members, and products are serialized directly.
 */
public class CategoryTreeSerializer implements wu2<List<TreeNode>> {

    private ts2 parseTreeNode(List<TreeNode> treeNodes, vu2 context) {
        ts2 array = new ts2();
        // Nodes that are neither CategoryTreeNode nor ProductTreeNode are left out of the array.
        for (TreeNode node : treeNodes) {
            if (node instanceof CategoryTreeNode) {
                ku2 categoryJsonObject = new ku2();

                // getItems() must return a non-null list here, because the recursion iterates over
                // it.
                CategoryTreeNode categoryTreeNode = (CategoryTreeNode) node;
                Category category = categoryTreeNode.getCategory();
                categoryJsonObject.p(((kl6.a) context).this$0.c.r(category, Category.class), "category");

                // recursively add sub tree nodes to json object
                categoryJsonObject.p(parseTreeNode(((CategoryTreeNode) node).getItems(), context), "items");
                array.p(categoryJsonObject);
            } else if (node instanceof ProductTreeNode) {
                array.p(((kl6.a) context).this$0.c.r(node, ProductTreeNode.class));
            }
        }
        return array;
    }

    @Override
    public kt2 serialize(List<TreeNode> src, Type typeOfSrc, vu2 context) {
        return parseTreeNode(src, context);
    }
}
