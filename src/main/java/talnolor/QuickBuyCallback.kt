package talnolor

import android.os.Bundle

/**
 * Goes on with a quick checkout once the cart is priced: the errors at the fields, or the payment
 * selection with the [checkoutBody].
 */
class QuickBuyCallback(
    private val fragment: ProductFragment2,
    private val checkoutBody: CheckoutBody,
    private val cartResponse: CartResponse?,
) {
    fun onCartPriced(navigator: ScreenNavigator, response: CartResponse?) {
        fragment.hideProgress()
        val errors = ProductFragment2.collectErrors(response ?: cartResponse, fragment.viewModel.guidFlow.value)
        if (errors.isNotEmpty()) {
            fragment.showErrors(errors)
            return
        }
        fragment.viewModel.saveCartContext()
        val args = Bundle().apply { putParcelable(BaseProductFragment.CHECKOUT_BODY_KEY, checkoutBody) }
        navigator.addFragment(PaymentSelectionFragment(0, false), args, true, "PaymentListFragment")
    }

    fun onFailure(error: Throwable) {
        fragment.hideProgress()
        createErrorDialog(fragment.requireContext(), error).show()
    }
}
