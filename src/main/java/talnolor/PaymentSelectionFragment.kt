package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiListItemPayment
import kotlinx.coroutines.launch

/**
 * The payment methods that the mobile service offers the customer, the customer's saved ones among
 * them. Standalone the customer manages them: a method opens its form ([PaymentParameterFragment]) to
 * be saved, a saved one to be made the default or deleted. In a purchase the chosen method, with the
 * values of its form, becomes the cart's; in the buy flow (opened with the checkout) the purchase goes
 * on to its checkout with it.
 */
class PaymentSelectionFragment() : BaseProductFragment() {

    lateinit var viewModelFactory: ShopViewModelFactory

    private val viewModel by viewModels<PaymentViewModel> { viewModelFactory }
    private lateinit var scrollView: View
    private lateinit var list: LinearLayout

    constructor(requestCode: Int, isStandAlone: Boolean) : this() {
        getArgumentsBundle().putInt(ARG_REQUEST_CODE, requestCode)
        getArgumentsBundle().putBoolean(ARG_STANDALONE, isStandAlone)
    }

    private val isStandAlone: Boolean get() = getArgumentsBundle().getBoolean(ARG_STANDALONE)

    override fun onAttach(context: Context) {
        BroadcastRegistry.get(context).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back from a method's form shows the list again, as the service now has it.
        childFragmentManager.addOnBackStackChangedListener {
            if (childFragmentManager.backStackEntryCount == 0 && view != null) {
                scrollView.visibility = View.VISIBLE
                setupActionBar()
                viewModel.load()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.eos_ms_fragment_payment_selection, container, false)
        scrollView = view.findViewById(R.id.payment_selection_scroll)
        list = view.findViewById(R.id.payment_selection_list)
        scrollView.visibility = if (childFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.methods.collect { showMethods(it.orEmpty()) } }
                launch {
                    viewModel.paymentSaved.collect {
                        if (it.hasContent()) {
                            it.content = null
                            childFragmentManager.popBackStack()
                        }
                    }
                }
                launch {
                    viewModel.errors.collect {
                        if (it.hasContent()) {
                            val error = it.content as Throwable
                            it.content = null
                            createErrorDialog(requireContext(), error).show()
                        }
                    }
                }
            }
        }
        viewModel.load()
    }

    override fun setupActionBar() {
        if (childFragmentManager.backStackEntryCount == 0) {
            toolbar().setTitle(R.string.eos_ms_headline_payment_selection)
            toolbar().hideButton()
        }
    }

    private fun showMethods(methods: List<PaymentMethod>) {
        list.removeAllViews()
        for (method in methods) {
            val row = EosUiListItemPayment(requireContext(), null, R.attr.eosUiListItemPaymentSmallStyle)
            row.setTitle(method.displayName)
            row.setSubtitle(listOfNotNull(method.description, getString(R.string.eos_ms_payment_default).takeIf { method.isDefault }).joinToString(" · "))
            PaymentLogos.bind(requireContext(), this, method, row.getPaymentIcon())
            row.setOnClickListener { open(method) }
            list.addView(row)
        }
    }

    /** In a purchase a saved method, or one without parameters, is chosen at once; any other opens its form. */
    private fun open(method: PaymentMethod) {
        if (!isStandAlone && (method.isSaved || method.layoutBlocks.isEmpty())) {
            onPaymentMethodSelected(method, HashMap())
            return
        }
        val inBuy = !isStandAlone && checkout() != null
        scrollView.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .replace(R.id.payment_selection_parameter_container, PaymentParameterFragment(method, isStandAlone, inBuy, null))
            .addToBackStack(null)
            .commit()
    }

    /** The checkout that a purchase goes on to once the method is chosen (the buy flow), if any. */
    private fun checkout(): CheckoutBody? = getArgumentsBundle().getParcelable(CHECKOUT_BODY_KEY)

    /**
     * The customer chose [payment] with the [values] of its form: saved for later, or taken for the
     * purchase (as the cart's payment method, and in the buy flow on to the checkout with it).
     */
    fun onPaymentMethodSelected(payment: PaymentMethod, values: HashMap<String, String>) {
        if (isStandAlone) {
            viewModel.save(PaymentRequest(payment.paymentMethodId, values))
            return
        }
        val storage = getCartContext() as CartContextStorage
        storage.save(storage.cartContext.copy(paymentMethod = payment, paymentParams = values))
        val checkout = checkout() ?: return finish()
        checkout.setPaymentMethodId(payment.paymentMethodId)
        checkout.setPaymentParams(values)
        showFragment(CommitFragment(), Bundle().apply { putParcelable(CommitFragment.EXTRA_CHECKOUT_REQUEST, checkout) })
    }

    companion object {
        const val ARG_REQUEST_CODE = "talnolor.PaymentSelectionFragment.REQUEST_CODE"
        const val ARG_STANDALONE = "talnolor.PaymentSelectionFragment.STANDALONE"
    }
}
