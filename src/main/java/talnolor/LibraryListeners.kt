package talnolor

// The listeners that the ticket library (TickeosLibraryInternal) keeps in its sets and tells what happens.

/** Told when the customer logs in or out, and when the shop's products change. */
interface ProductListener {
    fun onUserLoggedIn()

    fun onUserLoggedOut()

    fun onProductsChanged(str: String) {}

    fun onProductListChanged() {}

    fun onProductChanged(str: String) {}
}

/** Told of the service's status and of session changes. */
interface BackendListener {
    fun onServiceStatus(status: ServiceStatus)

    fun onSessionChanged(loggedIn: Boolean, loggedOut: Boolean)
}

/** Told when a ticket sync changes state (the state's name) and when it has finished. */
interface SyncListener {
    fun onSyncChanged(s: String)

    fun onSyncFinished()
}

/** Told when a refresh that the user sees (not a silent one) starts and ends. */
interface RefreshListener {
    fun onRefreshStarted()

    fun onRefreshFinished()
}

/** Told of a purchase; no call tells it anything yet. */
interface PurchaseListener

/** Told of the customer's tickets; no call tells it anything yet. */
interface TicketListener

/** Told when the library shuts down; no call tells it anything yet. */
interface ShutdownListener

/** Told by [TickeosLibraryInternal.notifyListeners] when the session is logged in or out. */
interface LifecycleListener {
    fun onLoggedIn()

    fun onLoggedOut()
}
