/*
 * Builds a ProductEndpointResponse from either a JSON object with "products" and "categories"
 * arrays or a bare array, which is taken as categories alone. Products are read as a BaseProduct
 * array through the context. Any failure there is logged and an empty list is used instead.
 * Categories are first read as a whole tree through GsonUtils.treeListType. If that gives null or
 * nothing, each entry is read again one at a time as a TreeNode.
 */
package de.rendavia.mticket.gson.adapter;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.request.product.ProductEndpointResponse;

import java.util.Map;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductEndpointResponseDeserializer implements JsonDeserializer<ProductEndpointResponse> {

	private static final String TAG = "ProductEndpointResponseDeserializer";
	private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES = "categories";
	private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS = "products";

	@Override
	public ProductEndpointResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

		List<BaseProduct> products = parseProducts(context, json);

		JsonArray categoriesArray = getCategoriesJsonArray(json);
		// When categoriesArray is null, Gson returns null here, and the fallback then yields an
		// empty list.
		List<TreeNode> categories = context.deserialize(categoriesArray, GsonUtils.treeListType);
		if (categories == null || categories.isEmpty()) {  // fall back to parsing each node on its own
			// Per-entry parsing is used when the tree read found nothing, and it still runs on an
			// empty array, giving an empty list.
			categories = parseArray(context, categoriesArray);
		}

		return new ProductEndpointResponse(products, categories);
	}

	private JsonArray getCategoriesJsonArray(@NonNull JsonElement json) {
		if (json instanceof JsonArray) {
			return json.getAsJsonArray();
		}

		JsonObject object = json.getAsJsonObject();
		Map<String, JsonElement> members = object.asMap();
		// A missing "categories" key gives null. A value that is not an array throws
		// ClassCastException, which is not caught in this class. A primitive top-level input
		// already throws at getAsJsonObject.
		return (JsonArray) members.get(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES);
	}

	private List<TreeNode> parseArray(JsonDeserializationContext context, JsonArray array) {
		ArrayList<TreeNode> treeNodes = new ArrayList<>();
		if (array == null) {
			return treeNodes;
		}

		for (JsonElement jsonNode : array) {
			TreeNode node = context.deserialize(jsonNode, TreeNode.class);
			// Nulls from the context are added as they are, so the list can hold null entries.
			treeNodes.add(node);
		}
		return treeNodes;
	}

	private List<BaseProduct> parseProducts(@NonNull JsonDeserializationContext context, @NonNull JsonElement json) {
		if (json instanceof JsonObject) {
			try {
				// A missing "products" key makes the context return null, so the method falls
				// through to an empty list. A non-array value throws ClassCastException and lands
				// in the catch.
				JsonArray productsArray = (JsonArray) json.getAsJsonObject().get(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS);
				BaseProduct[] products = context.deserialize(productsArray, BaseProduct[].class);
				if (products != null) {
					// Arrays.asList is fixed-size: adding to or removing from the returned list
					// throws UnsupportedOperationException.
					return Arrays.asList(products);
				}
			} catch (Exception e) {
				LogCat.e(TAG, "Failed parsing products: " + e.getMessage());
			}
		}
		// A bare array input has no products, so it always gets this empty, modifiable list.
		return new ArrayList<>();
	}
}
