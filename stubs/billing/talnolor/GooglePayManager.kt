// Stand-in for Google Pay, a billing service that can't be had here: it is never available and never
// enabled, so the shop offers no Google Pay purchase.
package talnolor

import android.content.Context

class GooglePayManager private constructor() {

    /** Whether Google Pay can pay: status 0 when it can; here it never can. */
    class Availability(val status: Int)

    val enabled: Boolean = false

    fun checkAvailability(context: Context): Availability = Availability(UNAVAILABLE)

    companion object {
        const val UNAVAILABLE = 1

        private val instance = GooglePayManager()

        @JvmStatic
        fun getInstance(): GooglePayManager = instance
    }
}
