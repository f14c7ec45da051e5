package de.rendavia.mticket.gson.adapter;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.request.product.ProductEndpointResponse;

import haf.c93;
import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.ts2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Accepts either an object with "products" and "categories" members, or a bare array. A bare array
 * is taken as the categories, with no products.
 */
public class ProductEndpointResponseDeserializer implements jt2<ProductEndpointResponse> {

	private static final String TAG = "ProductEndpointResponseDeserializer";
	private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES = "categories";
	private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS = "products";

	@Override
	public ProductEndpointResponse deserialize(kt2 json, Type typeOfT, it2 context) {

		List<BaseProduct> products = parseProducts(context, json);

		ts2 categoriesArray = getCategoriesJsonArray(json);
		// The whole array is parsed as a tree list first. Only a null or empty result falls back
		// to parsing each node on its own.
		List<TreeNode> categories = ((kl6.a) context).a(categoriesArray, GsonUtils.treeListType);
		if (categories == null || categories.isEmpty()) {  // fall back to parsing each node on its own
			categories = parseArray(context, categoriesArray);
		}

		return new ProductEndpointResponse(products, categories);
	}

	private ts2 getCategoriesJsonArray(@NonNull kt2 json) {
		if (json instanceof ts2) {
			return json.j();
		}

		ku2 object = json.l();
		c93<String, kt2> members = object.a;
		// A missing "categories" member gives null, which parseArray turns into an empty list. A
		// non-array value fails this cast.
		return (ts2) members.get(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES);
	}

	private List<TreeNode> parseArray(it2 context, ts2 array) {
		ArrayList<TreeNode> treeNodes = new ArrayList<>();
		if (array == null) {
			return treeNodes;
		}

		for (kt2 jsonNode : array) {
			TreeNode node = ((kl6.a) context).a(jsonNode, TreeNode.class);
			treeNodes.add(node);
		}
		return treeNodes;
	}

	private List<BaseProduct> parseProducts(@NonNull it2 context, @NonNull kt2 json) {
		if (json instanceof ku2) {
			// Any failure while reading products, such as a non-array "products" value, is logged
			// and yields an empty list instead of failing the response.
			try {
				ts2 productsArray = (ts2) json.l().a.get(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS);
				BaseProduct[] products = ((kl6.a) context).a(productsArray, BaseProduct[].class);
				if (products != null) {
					return Arrays.asList(products);
				}
			} catch (Exception e) {
				LogCat.e(TAG, "Failed parsing products: " + e.getMessage());
			}
		}
		return new ArrayList<>();
	}
}
