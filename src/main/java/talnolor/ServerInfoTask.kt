/*
 * Builds a server info request from stored configuration as a startup step, loads it, and then
 * reloads the product filters saved in a local JSON file. A delayed dialog job is started before
 * the load and cancelled after it, so slow loads show a progress dialog and fast ones show
 * nothing. The filter list read at the end is both published and cached, and it falls back to
 * empty when the data is missing or unreadable.
 */
package talnolor

import android.text.TextUtils
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.ProductFilter
import java.io.IOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class ServerInfoTask(
    activity: StartupActivity
) : StartupTask(activity) {

    val serverInfoKeysName = "SERVER_INFO_KEYS"

    override suspend fun run() {
        // Keys come from a comma-separated preference, so a stored a,b becomes [a, b], while a
        // missing or empty value yields no keys.
        val keys =
            if (MainConfig.instance.containsKey(serverInfoKeysName)) {
                val cfg = MainConfig.instance.prefs.getString(serverInfoKeysName, null)
                if (TextUtils.isEmpty(cfg)) emptyList()
                else MainConfig.instance.prefs.getString(serverInfoKeysName, null)!!.split(",")
            }
            else emptyList()
        val hasEvents = NavigationActionProvider.getActionByTag("events") != null
        val isEnableMapFilters = MainConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false)
        val isEnableTripOptions = MainConfig.instance.hasServerTripSearchOptions() ||
                MainConfig.instance.getBoolean("USE_SERVER_TRIP_SEARCH_OPTIONS", false)
        val isAssociationEnabled = MainConfig.instance.getProductGrouping() != MainConfig.ProductGrouping.UNGROUPED
        val request = ServerInfoRequest(
            keys,
            isAssociationEnabled,
            hasEvents,
            isEnableMapFilters,
            true,
            true,
            isEnableTripOptions
        )

        if (request.productGrouping) {
            ProductFilterStore.cachedFilters = null
        }

        // Shows a progress dialog when loading takes longer than half a second
        val loadingDialog = CoroutineScope(activity.lifecycleScope.coroutineContext + Dispatchers.Main).async {
            // If the load finishes within 0.5 s, the job is cancelled during this delay and no
            // dialog ever appears.
            delay(0.5.seconds)
            AlertDialog.Builder(activity).apply {
                setCancelable(false)
                setView(ProgressBar(activity))
            }.create().apply {
                show()
                // The dialog stays until the job is cancelled, and finally then dismisses it. This
                // also happens when the activity's lifecycle scope, the job's parent, ends.
                try {
                    awaitCancellation()
                } finally {
                    dismiss()
                }
            }
        }

        ServerInfoLoader.load(activity, request)

        loadingDialog.cancel()

        // Reloads the locally stored product filters
        synchronized("product_filter_config.json") {
            val filters = try {
                val stream = activity.openFileInput("product_filter_config.json")
                stream.use { Json.decodeFromStream(ListSerializer(ProductFilter.serializer()).nullable, it) }
            } catch (e: Exception) {
                // Only an IOException, such as a missing file, or an IllegalArgumentException,
                // which includes kotlinx serialization decode errors, falls back to null; anything
                // else is rethrown. A null result, including a decoded JSON null, becomes an empty
                // list.
                if (e !is IOException && e !is IllegalArgumentException) {
                    throw e
                }
                null
            } ?: emptyList()
            // Both targets receive the same list, so observers and later readers of the cache
            // agree.
            ProductFilterStore.filterState.publish(filters)
            ProductFilterStore.filters = filters
        }
    }
}
