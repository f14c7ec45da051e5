package talnolor

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonPrimitive
import de.rendavia.mticket.model.product.ProductIdentifier
import io.ktor.http.HttpMethod
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What loading a product gave, for the screen to handle once. */
sealed class ProductResult {
    class Error(val error: Throwable) : ProductResult()
}

/**
 * The product screen's state: the product, its own cart context with the screen's product in it
 * (under [guidFlow]) and the service's price for that cart. It loads the product by each way the
 * screen is opened, and stores the cart context as the shop's when the purchase goes on.
 */
class ProductViewModel(
    private val service: MobileService,
    private val storage: CartContextStorage,
    private val favorites: FavoriteManager,
) : ViewModel() {

    /** A flag that is read and watched through [flow]. */
    class Flag(initial: Boolean) {
        val flow = MutableStateFlow(initial)
    }

    private val cartContextState = MutableStateFlow(storage.cartContext)
    val cartContextFlow: StateFlow<CartContext> = cartContextState

    val productModelFlow = MutableStateFlow<ProductModel?>(null)
    val productState: StateFlow<ProductModel?> = productModelFlow

    private val guidState = MutableStateFlow<String?>(UUID.randomUUID().toString())
    val guidFlow: StateFlow<String?> = guidState

    private val validityHintState = MutableStateFlow<String?>(null)
    val validityHintStateFlow: StateFlow<String?> = validityHintState

    /** Whether the screen changes a product that the shop's cart already holds. */
    val isChangeOnExistingProductFlow = Flag(false)

    /** A failure of loading the product. */
    val pendingProducts = MutableStateFlow<Event<ProductResult>?>(null)

    /** How many loads are running. */
    val pendingLoads = MutableStateFlow(0)

    private var priceJob: Job? = null

    fun incrementPending() = pendingLoads.update { it + 1 }

    fun decrementPending() = pendingLoads.update { it - 1 }

    fun setGuid(guid: String) {
        guidState.value = guid
        isChangeOnExistingProductFlow.flow.value = storage.cartContext.cartBody.cartContent.findCartProduct(guid) != null
    }

    fun setValidityHintState(origin: String) {
        validityHintState.value = origin
    }

    fun setCartContext(cartContext: CartContext) {
        cartContextState.value = cartContext
    }

    /** Stores this screen's cart context as the shop's. */
    fun saveCartContext() = storage.save(cartContextState.value)

    fun findCartProduct(): CartProduct? = cartContextState.value.cartBody.cartContent.findCartProduct(guidState.value)

    /** Puts [cartProduct] into the cart, in place of the product with its guid. */
    fun addOrUpdateCartProduct(cartProduct: CartProduct) {
        val body = cartContextState.value.cartBody.copy()
        val products = body.cartContent.products
        val index = products.indexOfFirst { it.guid == cartProduct.guid }
        if (index >= 0) products[index] = cartProduct else products += cartProduct
        cartContextState.value = cartContextState.value.copy(cartBody = body)
    }

    /** Asks the service for the price of the cart; its answer becomes the cart context's. */
    suspend fun getCartPriceResponse(): CartResponse {
        val response = service.call<CartResponse>(HttpMethod.Post, MobileService.CART_PRICE, cartContextState.value.cartBody, CartResponse::class.java)
        cartContextState.value = cartContextState.value.copy(cartResponse = response)
        return response
    }

    /** Prices the cart anew; an answer still awaited is dropped. */
    fun requestCartPrice() {
        priceJob?.cancel()
        priceJob = viewModelScope.launch {
            try {
                getCartPriceResponse()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Logger.log("ProductViewModel", e)
            }
        }
    }

    /** Prices [cartContext] when [updateRequired] and hands the answer to [callback], which goes on through [navigator]. */
    fun runCartPriceRequest(
        cartContext: CartContext,
        checkoutBody: CheckoutBody,
        updateRequired: Boolean,
        navigator: ScreenNavigator,
        callback: QuickBuyCallback,
    ) {
        setCartContext(cartContext)
        viewModelScope.launch {
            val response = try {
                if (updateRequired) getCartPriceResponse() else cartContext.cartResponse
            } catch (e: Throwable) {
                return@launch callback.onFailure(e)
            }
            checkoutBody.setCartToken(response?.cartToken)
            checkoutBody.setTotalPrice(response?.cartContent?.totalPrice)
            callback.onCartPriced(navigator, response)
        }
    }

    fun trackCartProduct(label: String, cartProduct: CartProduct) =
        Tracker.getInstance().trackEvent("$label ${cartProduct.trackingName ?: cartProduct.name}")

    /** The product is in the cart: the cart context becomes the shop's for the purchase to go on. */
    fun validateCartProduct(eventType: ValidationEventType) {
        Tracker.getInstance().trackEvent("product " + eventType.name.lowercase())
        saveCartContext()
    }

    fun loadProduct(productIdentifier: ProductIdentifier) = load { search(productIdentifier) }

    fun loadFavorite(id: Long) = load {
        val product = favorites.find(id)?.product ?: throw NoSuchElementException("There is no favourite $id.")
        loadCartProduct(product)
    }

    fun loadTopseller(id: Int) = load {
        loadCartProduct(service.call(HttpMethod.Get, MobileService.TOPSELLERS + "/" + id, null, CartProduct::class.java))
    }

    fun setProductByTicketAction(action: TicketAction) {
        viewModelScope.launch { SetProductByTicketActionJob(this@ProductViewModel, action as ProductTicketAction).run() }
    }

    fun loadLibraryProduct(args: Bundle) {
        BundleCompat.getParcelable(args, "de.rendavia.mticket.TickeosLibrary.PRODUCT", LibraryProduct::class.java)?.let(::loadLibraryProduct)
    }

    fun loadSimpleProduct(args: Bundle) {
        BundleCompat.getParcelable(args, "de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT", SimpleProductRequest::class.java)
            ?.let { loadLibraryProduct(LibraryProduct(it, identifier = it.identifier)) }
    }

    /** An external shop's product comes with its description (JSON) in [args]. */
    fun loadExternalProduct(args: Bundle) {
        productModelFlow.value = JsonMapper.gson.fromJson(args.getString("EXTERNAL_BASE_PRODUCT"), ProductModel::class.java)
    }

    /** The product a host app names, with the quantity it asks for. */
    private fun loadLibraryProduct(product: LibraryProduct) = load {
        val model = search(product)
        addOrUpdateCartProduct(CartProduct().apply {
            setGuid(guidState.value)
            params.put(JsonPrimitive(product.quantity.toString()), "quantity")
        })
        model
    }

    /** The product of [cartProduct], configured as it is. */
    private suspend fun loadCartProduct(cartProduct: CartProduct): ProductModel? {
        cartProduct.setGuid(guidState.value)
        addOrUpdateCartProduct(cartProduct)
        return search(cartProduct.productIdentifier)
    }

    private suspend fun search(query: Any): ProductModel? = service.searchProduct(query)

    /** Shows the product [loader] gives; a failure is published in [pendingProducts]. */
    private fun load(loader: suspend () -> ProductModel?) {
        viewModelScope.launch {
            incrementPending()
            try {
                productModelFlow.value = loader() ?: throw NoSuchElementException("The shop sells no such product.")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                pendingProducts.value = Event(ProductResult.Error(e))
            } finally {
                decrementPending()
            }
        }
    }
}
