// Stand-in for the shop's secure session: the ticket-security provider's SDK, which binds tickets to this
// device's secure hardware and doesn't run here. It says the provider is unavailable: initialize() ends on
// the main thread without a certificate, and the session's device id is the app's own (DeviceIdentifier).
package talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Date
import java.util.concurrent.CopyOnWriteArraySet

class SecureSession {

    private val listeners = CopyOnWriteArraySet<FragmentCallbacks>()
    private val log = mutableListOf<String>()

    var isReady = false
        private set

    var deviceId: String? = null
        private set

    /** When the session's certificate expires; the stand-in has none. */
    val certificateExpiry: Date? = null

    fun addListener(listener: FragmentCallbacks) {
        listeners += listener
    }

    fun removeListener(listener: FragmentCallbacks) {
        listeners -= listener
    }

    /** Sets the session up; the listeners hear when it is ready. */
    fun initialize(context: Context) {
        val appContext = context.applicationContext
        log += "Initialising"
        Handler(Looper.getMainLooper()).post {
            deviceId = DeviceIdentifier.get(appContext)
            isReady = true
            log += "Ready: provider unavailable, device $deviceId"
            listeners.forEach { it.onSecureStateChanged() }
        }
    }

    /** What the session did, one line each. */
    fun log(): String = log.joinToString("\n")
}
