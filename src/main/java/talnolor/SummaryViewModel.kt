package talnolor

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * The summary screen's state: the shop's cart context as the cart is priced anew ([CartPriceLoader]),
 * the values of the checkout form, the number of price requests under way and the one-shot messages.
 */
class SummaryViewModel(
    val context: Context,
    storage: CartContextStorage,
    service: MobileService,
) : ViewModel() {

    val stateStore = CartStateStore(storage)
    val requestHandler = CartRequests(service)
    val dispatchers = CoDispatchers()
    val paymentMethodSelector = PaymentMethodSelector

    /** The price requests under way. */
    val loadingCount = MutableStateFlow(0)
    val events = MutableStateFlow<Event<SummaryEvent>>(Event(null))

    /** The values of the checkout form, kept while its fields are built anew. */
    val fieldValues = MutableStateFlow(ServiceRequest())

    val cartState: Flow<CartContext> = stateStore.state
    val isLoading: Flow<Boolean> = loadingCount.map { it > 0 }

    /**
     * The form's values again whenever the cart changes: each reaches the screen after the cart that made
     * it build its form anew (both are collectors of the same state, this one subscribed later).
     */
    val linkedCartContext: Flow<ServiceRequest> = stateStore.state.map { fieldValues.value }

    /** Ends a price request. */
    fun release() = loadingCount.update { it - 1 }

    /** Takes [cart] as the cart and prices it. */
    fun updateCart(cart: CartContent) {
        val body = CartBody(cart)
        stateStore.update(stateStore.current().copy(cartBody = body))
        viewModelScope.launch(dispatchers.io) { CartPriceLoader(this@SummaryViewModel, body).load() }
    }

    /** Empties the cart; the chosen payment method stays. */
    fun deleteCart() = stateStore.update(CartContext(paymentMethod = stateStore.current().paymentMethod))
}

/** What the summary screen tells the buyer once. */
sealed class SummaryEvent {
    class ErrorMessage(val text: String) : SummaryEvent()

    class ProductsRemoved(val count: Int) : SummaryEvent()

    class Failure(val error: Throwable) : SummaryEvent()
}

/** The shop's cart context as a flow: each update is also stored as the shop's; other screens' changes are read from there. */
class CartStateStore(private val storage: CartContextStorage) {
    val state = MutableStateFlow(storage.cartContext)

    fun current(): CartContext = storage.cartContext

    fun update(cartContext: CartContext) {
        storage.save(cartContext)
        state.value = cartContext
    }
}

/** The cart's requests to the mobile service: its price and its checkout. */
class CartRequests(private val service: MobileService) {

    /** The price of [cart]; without a network nothing is asked. */
    suspend fun request(cart: CartBody, isOnline: Boolean): ValueHolder<CartResponse> {
        if (!isOnline) throw IOException("No network")
        return ValueHolder(service.call(HttpMethod.Post, MobileService.CART_PRICE, cart, CartResponse::class.java))
    }

    suspend fun checkout(body: CheckoutBody): CheckoutAnswer =
        service.call(HttpMethod.Post, MobileService.CHECKOUT, body, CheckoutAnswer::class.java)
}

/** The service's answer to a checkout: whether it is paid, and what it says. */
class CheckoutAnswer(val status: String = "", val message: String? = null) {
    fun isPaid(): Boolean = status == "paid"
}

/** Picks the payment method of a cart whose chosen one is not offered: the customer's default one. */
object PaymentMethodSelector {
    fun select(methods: List<PaymentMethod>): PaymentMethod? = methods.firstOrNull { it.isDefault }
}
