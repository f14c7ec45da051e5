// Stand-in for the device binding of tickets: on a device its token comes from a key in the device's key
// store; Robolectric has no key store, so this device has no binding.
package talnolor

import android.content.Context

class DeviceBinding(val token: String) {

    companion object {
        @JvmStatic
        fun of(context: Context?): DeviceBinding? = null
    }
}
