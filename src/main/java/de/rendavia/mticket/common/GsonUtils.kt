package de.rendavia.mticket.common

import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.model.product.category_tree.TreeNode
import java.lang.reflect.Type

object GsonUtils {

    /** The type of a category tree, List<TreeNode>, under which the tree adapters are registered. */
    @JvmField
    val treeListType: Type = TypeToken.getParameterized(List::class.java, TreeNode::class.java).type
}
