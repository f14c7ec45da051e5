package talnolor

import android.content.Context
import java.util.UUID

/** This installation's identifier: a random id made once and kept in the shop's preferences. */
object DeviceIdentifier {

    @JvmStatic
    fun get(context: Context): String {
        val preferences = BroadcastRegistry.get(context).preferences
        return preferences.getString(PrefKey.DEVICE_IDENTIFIER, null)
            ?: UUID.randomUUID().toString().also { preferences.putString(PrefKey.DEVICE_IDENTIFIER, it) }
    }
}
