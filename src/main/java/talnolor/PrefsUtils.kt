/*
 * Every call looks the preferences up again through BroadcastRegistry from the given Context, so
 * nothing is cached here; each key and default value goes on unchanged to the registry's
 * preferences, and each put writes through them.
 */
package talnolor

import android.content.Context

/** The shop's preferences for callers that hold a Context (the registry's [SharedPrefsWrapper]). */
object PrefsUtils {

    @JvmStatic
    fun getString(context: Context, key: PrefKey, defaultValue: String?): String? =
        BroadcastRegistry.get(context).preferences.getString(key, defaultValue)

    @JvmStatic
    fun getBoolean(context: Context, key: PrefKey, defaultValue: Boolean): Boolean =
        BroadcastRegistry.get(context).preferences.getBoolean(key, defaultValue)

    @JvmStatic
    fun getLong(context: Context, key: PrefKey, defaultValue: Long): Long =
        BroadcastRegistry.get(context).preferences.getLong(key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: PrefKey, value: Boolean) =
        BroadcastRegistry.get(context).preferences.putBoolean(key, value)

    @JvmStatic
    fun putLong(context: Context, key: PrefKey, value: Long) =
        BroadcastRegistry.get(context).preferences.putLong(key, value)
}
