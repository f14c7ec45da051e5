package de.talnolor.app

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in the "main_config" preferences.
 */
class MainConfig(val prefs: SharedPreferences) {

    enum class ProductGrouping { UNGROUPED, GROUPED }

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    /** True when the setting TRIP_SEARCH_OPTIONS names the server's options ("SERVER"). */
    fun hasServerTripSearchOptions(): Boolean = prefs.getString("TRIP_SEARCH_OPTIONS", null) == "SERVER"

    fun getProductGrouping(): ProductGrouping =
        ProductGrouping.valueOf(prefs.getString("PRODUCT_GROUPING", null) ?: ProductGrouping.UNGROUPED.name)

    /** Address of the HCI service (setting HCI_SERVICE_URL); null when not set. */
    fun getHciServiceUrl(): String? = prefs.getString("HCI_SERVICE_URL", null)

    /** Address of the shop's mobile service (setting MOBILE_SERVICE_URL); null when not set. */
    fun getMobileServiceUrl(): String? = prefs.getString("MOBILE_SERVICE_URL", null)

    companion object {
        const val PREFS_NAME = "main_config"

        lateinit var instance: MainConfig
            private set

        fun init(context: Context) {
            instance = MainConfig(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        }
    }
}
