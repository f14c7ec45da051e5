package talnolor

import de.rendavia.mticket.model.product.ProductIdentifier

/** The shop's data from its manifest: what the shop offers on this backend. */
class ShopData(
    val config: Config = Config(),
    val products: List<Product> = emptyList(),
    val productShortcuts: List<ProductShortcut> = emptyList(),
    val resources: List<ResourceEntry> = emptyList(),
) {

    class Config(val purchaseOptions: PurchaseOptions = PurchaseOptions())

    class PurchaseOptions(val isAnonymousPurchaseAllowed: Boolean = false)

    /** A product of the shop, by its id in the shop. */
    class Product(val id: Long = 0, val title: String = "", val productIdentifier: ProductIdentifier? = null)
}

/**
 * A shortcut to a product that the overview lists: type 2 opens the product [getProductId], type 3 the
 * category [getCategoryId], any other the product [productIdentifier].
 */
class ProductShortcut(
    private val type: Int = 0,
    private val productId: Long = 0,
    private val categoryId: Int = 0,
    private val title: String = "",
    val productIdentifier: ProductIdentifier? = null,
) {
    fun getShortcutType(): Int = type

    fun getProductId(): Long = productId

    fun getCategoryId(): Int = categoryId

    fun getTitle(): String = title
}
