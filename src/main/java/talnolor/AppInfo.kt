package talnolor

import android.content.Context
import android.os.Build
import android.os.SystemClock
import de.rendavia.mticket.backend.BackendManager
import de.tickeos.mobile.android.R

/**
 * What the app info screen reports about the running shop: its backend, the logged-in customer,
 * the licences of the libraries built in, the secure session and how long the shop has been running.
 */
class AppInfo(private val context: Context) {

    private val startedAt = SystemClock.elapsedRealtime()

    private val secureSession by lazy { SecureSession() }

    /** The mobile service's API: the shop backend it serves. */
    fun apiName(): String = BackendManager.getActiveBackend().getIdentifier()

    /** The logged-in customer's user name; null when nobody is logged in. */
    fun customerId(): String? = session().takeIf { it.isLoggedIn() }?.lastUsername

    /** The logged-in customer's name; "-" when nobody is logged in. */
    fun customerName(): String =
        session().takeIf { it.isLoggedIn() }?.cachedCustomer?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") } ?: "-"

    fun productName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The licences of the libraries built into the app. */
    fun licenses(): Collection<String> = context.resources.getStringArray(R.array.eos_ms_licenses).toList()

    /** True when the shop's tickets are secured by the ticket-security provider (setting TICKET_SECURITY_ENABLED). */
    val isSecureEnabled: Boolean get() = AppSettings.get().isTicketSecurityEnabled()

    fun secureSession(context: Context): SecureSession = secureSession

    /** Time since the shop was set up. */
    fun lifetimeMillis(): Long = SystemClock.elapsedRealtime() - startedAt

    private fun session(): MobileShopSession = BroadcastRegistry.get(context).session()

    companion object {
        @JvmStatic
        fun androidVersion(): String = Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"

        @JvmStatic
        fun deviceModel(): String = Build.MANUFACTURER + " " + Build.MODEL
    }
}

/** The [AppInfo] of the shop; set up with the shop's registry ([BroadcastRegistry.get]). */
object AppInfoHolder {

    private var info: AppInfo? = null

    fun init(context: Context) {
        info = AppInfo(context.applicationContext)
    }

    @JvmStatic
    fun get(): AppInfo = info ?: throw IllegalStateException("The shop is not set up")
}
