// Stand-in for the store of Google Pay's payment data, which Google Pay hands over after the buyer paid.
// Google Pay is a billing service that can't be had here (see GooglePayManager): it never pays, so the
// store never holds payment data.
package talnolor

import com.google.gson.JsonElement

class GooglePayStore private constructor() {

    /** The payment data of the last Google Pay payment; never set here. */
    @JvmField
    val paymentData: JsonElement? = null

    companion object {
        private val instance = GooglePayStore()

        @JvmStatic
        fun getInstance(): GooglePayStore = instance
    }
}
