package de.rendavia.mticket

import android.app.Activity
import android.content.Context
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnolor.BroadcastRegistry
import talnolor.IdentifierProductLoader
import talnolor.InitializationLockHolder
import talnolor.InvocationExtras
import talnolor.JsonMapper
import talnolor.LibraryProduct
import talnolor.ProductRequest
import talnolor.PurchaseCallback
import talnolor.ResultKinds
import talnolor.TickeosLibraryInternal
import talnolor.searchProduct

/** The ticket library's names that a host app uses: the actions it opens and the keys of their extras. */
object TickeosLibrary {

    /** The screen a host app asks the library's TickeosActivity to show. */
    enum class LibraryAction {
        SHOW_DASHBOARD,
        SHOW_LOGIN,
        SHOW_LOGIN_SCREEN,
        SHOW_TCONNECTBROWSER_SCREEN,
        SHOW_PRODCUT_LIST_SCREEN,
        SHOW_TICKET_LIST_SCREEN,
        ENTER_TAB,
        SHOW_INFO_SCREEN,
        SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN,
        SHOW_PERSONAL_DATA_SCREEN,
        SHOW_PAYMENT_METHODS_SCREEN,
        SHOW_REQUEST_RECEIPT,
        SHOW_PRODUCT_SCREEN,
        SHOW_SUBSCRIPTION_MANAGEMENT_SCREEN,
    }

    const val EXTRA_ACTION = "de.rendavia.mticket.TickeosLibrary.ACTION"
    const val EXTRA_TAB_ENTER_ACTION = "de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION"

    /** The extras of the library's intent: the bundle that TickeosActivity hands to its routing. */
    const val EXTRA_DATA = "de.rendavia.mticket.TickeosLibrary.DATA"

    /** Finds the product that [request] describes and hands it (null: none is sold) to [callback]; recorded as "purchaseableProduct". */
    @JvmStatic
    fun getPurchasableProduct(request: ProductRequest, context: Context, callback: PurchaseCallback) {
        InitializationLockHolder.ensure()
        val loader = IdentifierProductLoader(context)
        loader.scope.launch {
            val outcome = runCatching {
                withContext(loader.coDispatchers.io) { BroadcastRegistry.get(context).service.searchProduct(LibraryProduct(null, request)) }
            }
            val data = InvocationExtras.forContext(context).apply { put("productData", JsonMapper.gson.toJsonTree(request)) }
            record(context, ResultKinds.Kind.KIND_CALL, "purchaseableProduct", data, outcome)
            outcome.fold(callback::onProductLoaded, callback::onError)
        }
    }

    /** Opens the product screen (in TickeosActivity, request code 8425) on the product that [request] describes; recorded as "showProduct". */
    @JvmStatic
    fun showProduct(activity: Activity, request: ProductRequest, standalone: Boolean) {
        InitializationLockHolder.ensure()
        val product = LibraryProduct(null, request)
        val outcome = runCatching { activity.startActivityForResult(IntentBuilder().apply { setProduct(product) }.build(activity), 8425) }
        val data = InvocationExtras.forActivity(activity)
        data["libProd"] = JsonMapper.gson.toJsonTree(product, LibraryProduct::class.java)
        data["standaloneScreen"] = JsonPrimitive(standalone)
        record(activity, ResultKinds.Kind.KIND_ACTIVITY, "showProduct", data, outcome)
        outcome.getOrThrow()
    }

    private fun record(context: Context, kind: ResultKinds.Kind, name: String, data: InvocationExtras, outcome: Result<*>) {
        val result = if (outcome.isSuccess) ResultKinds.Result.RESULT_SUCCESS else ResultKinds.Result.RESULT_EXCEPTION
        TickeosLibraryInternal.recordInvocationEvent(context, ResultKinds(kind, name, data, result, outcome.exceptionOrNull() as? RuntimeException))
    }
}
