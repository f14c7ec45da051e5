package de.rendavia.mticket.backend

import android.content.Context
import com.google.gson.reflect.TypeToken
import de.tickeos.mobile.android.R
import talnolor.JsonMapper

/** Holds the backends (shop servers) of the app and the one the shop code currently talks to. */
object BackendManager {

    private var activeBackend: Backend? = null

    /** The backends of res/raw/backends.json; null until [loadBackends] has read them. */
    @JvmStatic
    var backends: List<Backend>? = null
        private set

    /** Makes the first backend active when backends are loaded and none is active. */
    @JvmStatic
    fun init(context: Context) {
        if (activeBackend == null) {
            activeBackend = backends?.firstOrNull()
        }
    }

    @JvmStatic
    fun loadBackends(context: Context) {
        val json = context.resources.openRawResource(R.raw.backends).bufferedReader().use { it.readText() }
        backends = JsonMapper.gson.fromJson(json, object : TypeToken<List<Backend>>() {}.type)
        init(context)
    }

    /** Throws IllegalStateException while no backend is active. */
    @JvmStatic
    fun getActiveBackend(): Backend = activeBackend ?: throw IllegalStateException("No active backend")

    @JvmStatic
    fun setActiveBackend(backend: Backend?) {
        activeBackend = backend
        backend?.let { listeners.forEach { listener -> listener.onBackendChanged(it) } }
    }

    /** Told when another backend becomes the active one. */
    interface Listener {
        fun onBackendChanged(backend: Backend)
    }

    private val listeners = java.util.concurrent.CopyOnWriteArraySet<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }
}
