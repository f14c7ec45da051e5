package talnolor

import android.content.Context
import com.google.gson.annotations.SerializedName
import de.rendavia.mobileservice.cartPrice.dto.CartSummaryDto
import java.math.BigDecimal

/** Holds a cart context: the shop's stored one ([CartContextStorage]) or a screen's own. */
interface CartContextHolder {
    val cartContext: CartContext
}

/** The product screen's cart context, as it was when the holder was made. */
class ProductCartContextHolder : CartContextHolder {
    lateinit var contextValue: CartContext

    override val cartContext: CartContext get() = contextValue
}

/** What a cart price request sends: the cart. A [copy] has its own content and product list. */
class CartBody(val cartContent: CartContent = CartContent()) {

    fun copy(cartContent: CartContent = this.cartContent.copy(products = ArrayList(this.cartContent.products))) = CartBody(cartContent)
}

/**
 * The cart: its products and whether it is bought without a customer account; as the service
 * priced it, also its total and its summary.
 */
data class CartContent(
    val products: MutableList<CartProduct> = ArrayList(),
    var anonymous: Boolean = false,
    var totalPrice: BigDecimal? = null,
    val currency: String? = null,
    val summary: CartSummaryDto? = null,
    /** The service's id of this cart, taken over from its last price. */
    val cartId: String? = null,
    /** The errors that the buyer's form showed for this cart. */
    val validationErrors: MutableList<AccountError> = ArrayList(),
    /** The voucher code that the buyer entered for this cart. */
    val voucher: String? = null,
) {
    /** The product with this guid; null for a null guid. */
    fun findCartProduct(guid: String?): CartProduct? = products.firstOrNull { guid != null && it.guid == guid }

    /** Takes out the products that the service no longer sells (those its price marked with errors); gives their number. */
    fun removeUnavailableProducts(context: Context): Int {
        val count = products.size
        products.removeAll { it.hasErrors() }
        return count - products.size
    }
}

/** The service's answer to a cart price request: the priced cart, the errors of the cart as a whole and the token of this price. */
class CartResponse(
    val cartToken: String? = null,
    val cartContent: CartContent = CartContent(),
    val errors: List<AccountError> = emptyList(),
    /** The payment methods that this cart can be paid with. */
    val paymentMethods: List<PaymentMethod>? = null,
    @SerializedName("summary") private val checkoutSummary: CheckoutSummary? = null,
) {
    fun hasErrors(): Boolean = errors.isNotEmpty()

    /** What the checkout shows for this price: its total, form and messages. */
    fun getSummary(): CheckoutSummary = checkoutSummary ?: CheckoutSummary()
}
