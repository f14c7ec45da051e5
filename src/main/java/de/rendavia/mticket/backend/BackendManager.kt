package de.rendavia.mticket.backend

/** Holds the backend (shop server) the shop code currently talks to. */
object BackendManager {

    private var activeBackend: Backend? = null

    /** Throws IllegalStateException while no backend is active. */
    @JvmStatic
    fun getActiveBackend(): Backend = activeBackend ?: throw IllegalStateException("No active backend")

    @JvmStatic
    fun setActiveBackend(backend: Backend?) {
        activeBackend = backend
    }
}
