package talnolor

import android.content.Context
import de.rendavia.mticket.backend.Backend
import de.rendavia.mticket.backend.BackendManager

/** The set-up of the library for a host app. */
object SdkBuilder {

    /**
     * The library's callbacks, registered as each kind of listener: each event is handed on to [target]
     * when the host's target is a listener of that kind (with no target, nothing is handed on).
     */
    class Callbacks : ProductListener, PurchaseListener, BackendListener, RefreshListener, SyncListener, BackendManager.Listener {
        var target: Any? = null
        var context: Context? = null

        override fun onUserLoggedIn() = (target as? ProductListener)?.onUserLoggedIn() ?: Unit

        override fun onUserLoggedOut() = (target as? ProductListener)?.onUserLoggedOut() ?: Unit

        override fun onProductsChanged(str: String) = (target as? ProductListener)?.onProductsChanged(str) ?: Unit

        override fun onProductListChanged() = (target as? ProductListener)?.onProductListChanged() ?: Unit

        override fun onProductChanged(str: String) = (target as? ProductListener)?.onProductChanged(str) ?: Unit

        override fun onServiceStatus(status: ServiceStatus) = (target as? BackendListener)?.onServiceStatus(status) ?: Unit

        override fun onSessionChanged(loggedIn: Boolean, loggedOut: Boolean) = (target as? BackendListener)?.onSessionChanged(loggedIn, loggedOut) ?: Unit

        override fun onRefreshStarted() = (target as? RefreshListener)?.onRefreshStarted() ?: Unit

        override fun onRefreshFinished() = (target as? RefreshListener)?.onRefreshFinished() ?: Unit

        override fun onSyncChanged(s: String) = (target as? SyncListener)?.onSyncChanged(s) ?: Unit

        override fun onSyncFinished() = (target as? SyncListener)?.onSyncFinished() ?: Unit

        override fun onBackendChanged(backend: Backend) = (target as? BackendManager.Listener)?.onBackendChanged(backend) ?: Unit
    }
}
