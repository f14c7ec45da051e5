package talnolor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import de.tickeos.mobile.android.R

/** The label of the summary's buy button and the name its tap is tracked by. */
class NavigationButtonData {
    var text: String? = null
    var trackingLabel: String? = null
}

/**
 * The summary's buy button. A customer who confirms purchases first confirms this one with their
 * password (the login screen in its purchase confirmation); any other purchase goes on to its checkout
 * at once, as the confirmed result [REQUEST_PURCHASE] of the summary.
 */
class NavigationButtonClickListener(private val data: NavigationButtonData, private val fragment: SummaryFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        Tracker.getInstance().trackEvent(data.trackingLabel)
        val context = fragment.requireContext()
        val confirm = data.trackingLabel == context.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm) ||
            data.trackingLabel == context.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm_by_fingerprint)
        if (!confirm) {
            fragment.onActivityResult(REQUEST_PURCHASE, Activity.RESULT_OK, Intent())
            return
        }
        val cartContext = fragment.getCurrentCartContext()
        val summary = cartContext.cartResponse?.getSummary()
        val price = summary?.price?.let { PurchaseConfirmationData.PriceSummary(it, summary.currency.orEmpty()) }
        val login = LoginFragment()
        login.loginCallbacks = object : LoginCallbacks {
            override fun onLoginSuccess() = fragment.onActivityResult(REQUEST_CONFIRMED_PURCHASE, Activity.RESULT_OK, Intent())
        }
        login.getArgumentsBundle().putParcelable(
            "LOGIN_PURCHASE_CONFIRMATION_DATA_KEY",
            PurchaseConfirmationData(cartContext.paymentMethod!!, PurchaseConfirmationData.Cart(price), cartContext.isValidationOnly())
        )
        val navigator = (fragment.requireActivity() as de.rendavia.mticket.TickeosActivity).getScreenNavigator()
        navigator.resultOwner.setFragmentResult("LOGIN_TYPE_REQUEST_KEY", Bundle().apply { putString("LOGIN_TYPE_BUNDLE_KEY", "PURCHASE_CONFIRMATION") })
        navigator.addFragment(login, null, true, "LoginFragment")
    }

    companion object {
        /** The purchase, confirmed by the customer's password. */
        const val REQUEST_CONFIRMED_PURCHASE = 28

        /** The purchase, which needs no confirmation. */
        const val REQUEST_PURCHASE = 29
    }
}
