// Stand-in for the payment providers' SDKs (such as PayPal's checkout), billing services that can't be
// had here: no provider is available on this device, so the shop shows none of their buttons.
package talnolor

import android.content.Context

object PaymentAvailability {

    @JvmStatic
    fun check(context: Context, providerKey: String?): GooglePayManager.Availability =
        GooglePayManager.Availability(GooglePayManager.UNAVAILABLE)
}
