package talnolor

import androidx.lifecycle.lifecycleScope
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.model.product.ProductIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The product screen opened from the library's routing on a product of the shop's manifest.

/** Finds the manifest's product by its id in the shop and hands it to the callback on the main thread. */
class ProductLoader(private val activity: TickeosActivity) {
    val coDispatchers = CoDispatchers()

    suspend fun load(productId: Int, callback: ProductCallback) {
        val product = BroadcastRegistry.get(activity).shopData().products.firstOrNull { it.id == productId.toLong() }
        withContext(Dispatchers.Main) { callback.onProductLoaded(productId, product) }
    }
}

/** Opens the product screen on the product loaded; a product the shop does not offer is logged. */
class ProductCallback(private val activity: TickeosActivity) {
    fun onProductLoaded(productId: Int, product: ShopData.Product?) {
        val identifier = product?.productIdentifier ?: return Logger.log("ProductLoader", "no product $productId in the manifest")
        activity.getScreenNavigator().showFragment(null, ProductFragment2(identifier, null), "ProductFragment")
    }
}

/** Looks up a personal topseller's product in the manifest and, while the shop offers it, hands it to the callback. */
class TopsellerLoader(private val activity: TickeosActivity) {
    fun load(identifier: ProductIdentifier?, callback: CartCallback) {
        activity.lifecycleScope.launch {
            val offered = withContext(Dispatchers.IO) {
                BroadcastRegistry.get(activity).shopData().products.any { it.productIdentifier == identifier }
            }
            if (offered) callback.onProductOffered() else Logger.log("TopsellerLoader", "the shop no longer offers $identifier")
        }
    }
}

/** Opens the product screen with the topseller's cart product (its fields as bought before). */
class CartCallback(private val cartProduct: CartProduct, private val activity: TickeosActivity) {
    fun onProductOffered() {
        val fragment = ProductFragment2()
        fragment.getArgumentsBundle().putParcelable(ProductFragment2.CART_PRODUCT_ARG, cartProduct)
        activity.getScreenNavigator().showFragment(null, fragment, "ProductFragment")
    }
}
