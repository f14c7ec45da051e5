package talnolor

import android.content.Context
import android.util.Base64
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileInputStream
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A resource that the shop's manifest lists (an image such as a payment method's logo), by its key. */
class ResourceEntry(private val key: String = "") {
    fun getKey(): String = key
}

/**
 * Loads the shop's resources: each one is a file, downloaded from the mobile service when it is not there
 * yet. The stream goes to the listener on the main thread and is closed when the listener returns.
 */
class ResourceLoader(private val context: Context) {

    val coDispatchers = CoDispatchers()

    suspend fun load(key: String, listener: TickeosLibraryInternal.StreamListener) {
        try {
            val file = file(context, key).takeIf { it.exists() } ?: download(context, key)
            withContext(Dispatchers.Main) {
                FileInputStream(file).use { listener.onStreamReady(key, it) }
            }
        } catch (e: Exception) {
            Logger.log("ResourceLoader", e)
        }
    }

    /** The answer of the service with a resource's bytes (Base64). */
    private class ResourceAnswer(val data: String = "")

    companion object {
        fun directory(context: Context): File = File(context.filesDir, "tickeos_resources").apply { mkdirs() }

        fun file(context: Context, key: String): File = File(directory(context), URLEncoder.encode(key, "UTF-8"))

        /** Downloads the resource [key] into its file. */
        suspend fun download(context: Context, key: String): File {
            val path = MobileService.RESOURCES + "/" + URLEncoder.encode(key, "UTF-8")
            val answer = BroadcastRegistry.get(context).service.call<ResourceAnswer>(HttpMethod.Get, path, null, ResourceAnswer::class.java)
            val file = file(context, key)
            File(file.path + ".tmp").apply { writeBytes(Base64.decode(answer.data, Base64.DEFAULT)) }.renameTo(file)
            return file
        }
    }
}
