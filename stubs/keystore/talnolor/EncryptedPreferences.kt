// Stand-in for the shop's encrypted preference store. On a device the store is androidx.security-crypto's
// EncryptedSharedPreferences, whose master key lives in the device's key store; Robolectric has no key
// store, so this stand-in keeps the same values in a plain preferences file.
package talnolor

import android.content.Context
import android.content.SharedPreferences

object EncryptedPreferences {

    @JvmStatic
    fun create(context: Context): SharedPreferences =
        context.getSharedPreferences("tickeos_secure_prefs", Context.MODE_PRIVATE)
}
