package talnolor

import android.content.Context
import android.widget.Toast
import de.rendavia.mticket.request.product.ProductEndpointResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/** The product that [query] names (an identifier, or the product a host app asks for); null when the shop sells none. */
suspend fun MobileService.searchProduct(query: Any): ProductModel? =
    call<ProductEndpointResponse>(HttpMethod.Post, MobileService.PRODUCT_SEARCH, query, ProductEndpointResponse::class.java)
        .products.firstOrNull() as ProductModel?

/** Loads the shop's product that a host app names by its identifier. */
class IdentifierProductLoader(context: Context) {
    private val service = BroadcastRegistry.get(context).service
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val coDispatchers = CoDispatchers()

    suspend fun load(identifier: String?): ProductModel? = service.searchProduct(LibraryProduct(null, identifier = identifier))
}

/** Loads the product [identifier] and hands the outcome to [callback] on the main thread. */
class LoadProductJob(
    private val loader: IdentifierProductLoader,
    private val identifier: String?,
    private val callback: IdentifierProductCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val outcome = runCatching { loader.load(identifier) }
        withContext(Dispatchers.Main) { outcome.fold(callback::onProductLoaded, callback::onError) }
    }
}

/** Records the library's "purchaseableProduct" check of [identifier] for [request] and hands its outcome to [callback]. */
class IdentifierProductCallback(
    private val callback: PurchaseCallback,
    private val context: Context,
    private val identifier: String?,
    private val request: SimpleProductRequest,
) {
    fun onProductLoaded(product: ProductModel?) {
        record(ResultKinds.Result.RESULT_SUCCESS, null)
        callback.onProductLoaded(product)
    }

    fun onError(error: Throwable) {
        record(ResultKinds.Result.RESULT_FAIL, error as? RuntimeException)
        callback.onError(error)
    }

    private fun record(result: ResultKinds.Result, error: RuntimeException?) {
        val data = InvocationExtras.forContext(context)
        data["ident"] = JsonMapper.gson.toJsonTree(identifier)
        data["simpleProductData"] = JsonMapper.gson.toJsonTree(request)
        TickeosLibraryInternal.recordInvocationEvent(context, ResultKinds(ResultKinds.Kind.KIND_TEST, "purchaseableProduct", data, result, error))
    }
}

/** Tells the tester of the library test form which product the library found purchasable. */
class PurchaseCallback(private val fragment: ProductFragment) {
    fun onProductLoaded(product: ProductModel?) = show(product?.let { "Purchasable: " + it.name } ?: "No such product")

    fun onError(error: Throwable) = show("Failed: " + error.message)

    private fun show(text: String) {
        fragment.context?.let { Toast.makeText(it, text, Toast.LENGTH_LONG).show() }
    }
}
