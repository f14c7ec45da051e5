package talnolor

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import de.tickeos.mobile.android.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

// What TickeosLibraryInternal.initialize uses: the once-only flag, the legacy preference migration, the
// app's part of the set-up (WorkManager) and the manifest bootstrap.

/** Whether the ticket library has been initialised; its calls need that first. */
object InitializationLockHolder {
    @JvmField
    val initialized = AtomicBoolean(false)

    /** Throws IllegalStateException while TickeosLibraryInternal.initialize has not been called. */
    @JvmStatic
    fun ensure() {
        check(initialized.get()) { "The ticket library is not initialised: call TickeosLibraryInternal.initialize(Context) first" }
    }
}

/** Thrown when a library call asks for something the active backend does not offer (its name is the message). */
class ValidationException(feature: String) : RuntimeException("$feature is not enabled for the active backend")

/** Moves the legacy preferences into [encryptedSharedPreferences], the shop's encrypted store (set by the registry). */
class PreferenceMigrator {
    lateinit var encryptedSharedPreferences: SharedPreferences
}

/** The key material of a legacy preference value: its parts, joined in the order they were appended. */
class KeyMaterialBuilder {
    var parts: ArrayList<ByteArray> = ArrayList()

    fun append(part: ByteArray) {
        parts.add(part)
    }

    fun build(): ByteArray = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()

    companion object {
        @JvmField
        val SALT = "mTicketPrefs.salt".toByteArray()
    }
}

object DeviceIds {
    /** This device's id (Settings.Secure.ANDROID_ID); empty where the device has none. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}

object BooleanParser {
    /** "true" or "false" as a Boolean; null for any other text. */
    @JvmStatic
    fun parseOrNull(text: String): Boolean? = text.toBooleanStrictOrNull()
}

object NumberParsers {
    @JvmStatic
    fun parseIntOrNull(text: String): Int? = text.toIntOrNull()

    @JvmStatic
    fun parseLongOrNull(text: String): Long? = text.toLongOrNull()
}

/** The app's part of the library's set-up: library manifests are not merged, so WorkManager is initialised here. */
object AppInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, Configuration.Builder().build())
        }
    }
}

/** Fetches the shop's manifest once when none is stored yet (the manifest sync keeps it current after that). */
class ManifestBootstrap(private val context: Context) {
    lateinit var coDispatchers: CoDispatchers

    suspend fun start() {
        if (!File(context.filesDir, BroadcastRegistry.MANIFEST_FILE).exists()) {
            ManifestSyncWorker.enqueue(context, ResourceStrings.get(context.resources, "eos_ms_tickeos_locale").toString(), true)
        }
    }
}

object ResourceStrings {
    /** The shop's string resource [name]. */
    @JvmStatic
    fun get(resources: Resources, name: String): CharSequence = resources.getText(R.string::class.java.getField(name).getInt(null))
}

object LocaleUpdater {
    /** Keeps [locale] as the language the shop's ticket requests ask for. */
    @JvmStatic
    fun update(context: Context, locale: String) {
        BroadcastRegistry.get(context).preferences.putString(PrefKey.TICKEOS_LOCALE, locale)
    }
}

/** Relogin's result: the listeners are told whether the session is still logged in. */
class SessionSync {
    fun onResult(loggedIn: Boolean) {
        TickeosLibraryInternal.notifyListeners(loggedIn, !loggedIn)
        for (listener in TickeosLibraryInternal.backendListeners) {
            listener.onSessionChanged(loggedIn, !loggedIn)
        }
        for (listener in TickeosLibraryInternal.sessionListeners) {
            if (loggedIn) listener.onUserLoggedIn() else listener.onUserLoggedOut()
        }
    }
}
