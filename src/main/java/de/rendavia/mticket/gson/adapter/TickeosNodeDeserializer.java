package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.pu2;

import java.lang.reflect.Type;

/**
 * Chooses Category or Product by the "type" string, with case-sensitive matching. Anything else,
 * including input that fails the ku2 or pu2 checks, yields null, and CategoryTreeDeserializer
 * drops such entries.
 */
public class TickeosNodeDeserializer implements jt2<TickeosNode> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_TYPE = "type";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY = "category";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT = "product";

    @Override
    public TickeosNode deserialize(kt2 json, Type typeOfT, it2 context) {
        if (json instanceof ku2 && json.l().B(CATEGORY_TREE_JSON_IDENTIFIER_TYPE)) {
            kt2 type = json.l().w(CATEGORY_TREE_JSON_IDENTIFIER_TYPE);
            if (type instanceof pu2) {
                String typeString = json.l().w(CATEGORY_TREE_JSON_IDENTIFIER_TYPE).o();
                if (typeString.equals(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY)) {
                    return ((kl6.a) context).a(json, Category.class);
                } else if (typeString.equals(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT)) {
                    return ((kl6.a) context).a(json, Product.class);
                }
            }
        }
        return null;
    }
}
