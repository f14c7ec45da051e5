/*
 * Checks the checkout parameters that PaymentParamsHelper.fillPaymentParams writes into a map. The
 * input is a payment method parsed from JSON with Gson, or null, which leaves the map empty.
 */
package talnolor

import de.rendavia.mticket.TickeosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentParamsHelperTest {

    private val activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()

    /**
     * Each call passes a fresh HashMap to the helper and returns that map once it is filled.
     */
    private fun fill(method: String?): Map<String, String> = HashMap<String, String>().also {
        PaymentParamsHelper.fillPaymentParams(activity, method?.let { JsonMapper.gson.fromJson(it, PaymentMethod::class.java) }, it)
    }

    @Test
    fun theMethodsFieldsAndIdentifierDecideTheCheckoutParameters() {
        // The redirect URLs use the package name as their scheme.
        val app = activity.packageName
        assertEquals(emptyMap<String, String>(), fill(null))
        // Google Pay never paid here, so its payload stays out.
        assertEquals(
            mapOf("done_url" to "$app://payment/done"),
            fill("""{"id": "logpay_wallet_google_pay", "fields": [{"name": "done_url"}, {"name": "google_pay_payment_data"}]}""")
        )
        // Only cancel_url is listed, yet redirectUri is also set to the done URL, so the method's
        // identifier can add parameters beyond its fields.
        assertEquals(
            mapOf("cancel_url" to "$app://payment/cancel", "redirectUri" to "$app://payment/done"),
            fill("""{"id": "mobile_pay_mobile_pay", "fields": [{"name": "cancel_url"}]}""")
        )
        val magnes = fill("""{"id": "paypal", "fields": [{"name": "magnes_guid"}]}""")
        // Only the presence of a value is checked, because the test does not fix what the value
        // is.
        assertTrue(magnes["magnes_guid"].orEmpty().isNotEmpty())
    }
}
