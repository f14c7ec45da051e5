package talnolor

/**
 * The payment selection screen: where the buyer chooses the payment method ([manage] false, for a
 * purchase) or manages the saved ones ([manage] true). Its list comes with the checkout issue.
 */
class PaymentSelectionFragment() : BaseFragment() {

    constructor(selection: Int, manage: Boolean) : this() {
        getArgumentsBundle().putInt(ARG_SELECTION, selection)
        getArgumentsBundle().putBoolean(ARG_MANAGE, manage)
    }

    companion object {
        const val ARG_SELECTION = "de.rendavia.mticket.PaymentSelectionFragment.SELECTION"
        const val ARG_MANAGE = "de.rendavia.mticket.PaymentSelectionFragment.MANAGE"
    }
}
