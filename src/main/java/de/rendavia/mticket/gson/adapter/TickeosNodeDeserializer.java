/*
 * Picks the concrete tree-node class for a category-tree entry and hands the same, unchanged JSON
 * back to the context to fill it. The result is whatever Gson builds for Category or Product from
 * that object, "type" member included.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Chooses Category or Product by the "type" string, with case-sensitive matching. Anything else,
 * including input that fails the JsonObject or JsonPrimitive checks, yields null, and CategoryTreeDeserializer
 * drops such entries.
 */
public class TickeosNodeDeserializer implements JsonDeserializer<TickeosNode> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_TYPE = "type";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY = "category";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT = "product";

    @Override
    public TickeosNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // has() is also true when the key holds an explicit null. The stored JsonNull then fails
        // the JsonPrimitive check below.
        if (json instanceof JsonObject && json.getAsJsonObject().has(CATEGORY_TREE_JSON_IDENTIFIER_TYPE)) {
            JsonElement type = json.getAsJsonObject().get(CATEGORY_TREE_JSON_IDENTIFIER_TYPE);
            if (type instanceof JsonPrimitive) {
                // getAsString turns a non-string primitive into text, so a boolean true becomes
                // "true" and a number 1 becomes "1", and neither matches a constant.
                String typeString = json.getAsJsonObject().get(CATEGORY_TREE_JSON_IDENTIFIER_TYPE).getAsString();
                if (typeString.equals(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY)) {
                    return context.deserialize(json, Category.class);
                } else if (typeString.equals(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT)) {
                    return context.deserialize(json, Product.class);
                }
            }
        }
        // The null also covers a missing "type" key, a non-object input and a "type" value that is
        // an array or object.
        return null;
    }
}
