package de.rendavia.mticket.backend

import android.content.Context
import java.util.TimeZone
import talnolor.DeviceBinding
import talnolor.TickeosLibraryInternal

/**
 * A shop server and what the shop offers on it, as res/raw/backends.json describes it; its dates
 * are written in its time zone.
 */
class Backend() {
    private var identifier: String = ""
    private var timeZoneId: String = "UTC"
    private var dashboardEnabled = false
    private var nativeLoginEnabled = true
    private var tConnectEnabled = false
    private var productListEnabled = true
    private var customerConsentEnabled = false
    private var unregisteredPurchaseEnabled = false
    private var customerPrefillEnabled = false
    private var inlineCartEnabled = false
    private var fingerprintEnabled = false
    private var deviceBindingEnabled = false
    private var inspectionDetectionEnabled = false
    private var productListPagerEnabled = false
    private var browserPurchaseUrl: String? = null
    private var browserProductListUrl: String? = null
    private var startupAction: String? = null

    constructor(timeZone: TimeZone) : this() {
        timeZoneId = timeZone.id
    }

    val timeZone: TimeZone get() = TimeZone.getTimeZone(timeZoneId)

    fun getIdentifier(): String = identifier

    fun isDashboardEnabled(): Boolean = dashboardEnabled

    fun isNativeLoginEnabled(): Boolean = nativeLoginEnabled

    fun isTConnectEnabled(): Boolean = tConnectEnabled

    fun isProductListEnabled(): Boolean = productListEnabled

    fun isCustomerConsentEnabled(): Boolean = customerConsentEnabled

    fun isUnregisteredPurchaseEnabled(): Boolean = unregisteredPurchaseEnabled

    fun isCustomerPrefillEnabled(): Boolean = customerPrefillEnabled

    fun isInlineCartEnabled(): Boolean = inlineCartEnabled

    fun isFingerprintEnabled(): Boolean = fingerprintEnabled

    /** Whether tickets may be bound to the device they were bought on. */
    fun isDeviceBindingEnabled(): Boolean = deviceBindingEnabled

    /** Whether the shop watches for ticket inspections near the device. */
    fun isInspectionDetectionEnabled(): Boolean = inspectionDetectionEnabled

    /** This device's binding for tickets, when it has one. */
    fun getDeviceBinding(context: Context?): DeviceBinding? = DeviceBinding.of(context)
    fun isProductListPagerEnabled(): Boolean = productListPagerEnabled

    /** Whether products are bought on the backend's web page (in the in-app browser) instead of the product screen. */
    fun usesBrowserPurchase(): Boolean = browserPurchaseUrl != null

    /** The purchase page; the product is chosen there. */
    fun getBrowserPurchaseUrl(context: Context, product: Any?): String = browserPurchaseUrl.orEmpty()

    fun usesBrowserProductList(): Boolean = browserProductListUrl != null

    fun getBrowserProductListUrl(context: Context): String = browserProductListUrl.orEmpty()

    /** Whether the library runs a sync when it is initialised: "sync_manifest" or "sync_tickets". */
    fun hasStartupAction(): Boolean = startupAction != null

    fun runStartupAction(context: Context) {
        when (startupAction) {
            "sync_manifest" -> TickeosLibraryInternal.syncManifest(context, true, true)
            "sync_tickets" -> TickeosLibraryInternal.syncTickets(context, true, false, true)
        }
    }
}
