/*
 * A fragment that shows one payment method's header (logo and name) and the input fields built
 * from its layout blocks, and lets the user save the method or, during a purchase, buy with it.
 * The constructor puts the method and flags into the arguments bundle, and onCreate reads them
 * back. onCreateView builds the field views and refills any values kept earlier. onDestroyView and
 * onSaveInstanceState read the values back through readPaymentMethods, so they survive view
 * recreation and saved-state restore. Menu actions go to PaymentViewModel, whose removal and error
 * events become dialogs. Saving passes the method and its values to the parent
 * PaymentSelectionFragment.
 */
package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.buyticket.payment.PaymentLogoView
import de.rendavia.mticket.view.LayoutBlockView
import de.tickeos.mobile.android.R
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PaymentParameterFragment : BaseProductFragment {

    /**
     * Assigned in onCreate from ARG_PAYMENT, and every later callback reads it.
     */
    private lateinit var mPayment: PaymentMethod
    private lateinit var mRootView: View
    /**
     * Stays null until onCreateView, so readPaymentMethods skips collectValues before the view
     * exists.
     */
    private var mParameterAdapter: LayoutFieldHandler? = null
    private var mInBuy = false

    /**
     * Field values kept between onDestroyView and the next onCreateView, or loaded from saved
     * state in onCreate; onCreateView applies them once and then clears them.
     */
    private var mSavedValues: HashMap<String, String>? = null

    @Inject
    lateinit var mViewModelFactory: ShopViewModelFactory

    private val paymentViewModel by viewModels<PaymentViewModel> { mViewModelFactory }

    constructor() : super()

    /**
     * Arguments go into the bundle, so a fragment recreated through the no-argument constructor
     * gets the same method and flags back. A null payment throws at once, before any argument is
     * stored.
     */
    constructor(payment: PaymentMethod?, isStandAlone: Boolean, inBuy: Boolean, request: PaymentRequest?) : super() {
        if (payment == null) {
            throw NullPointerException("payment == null")
        }
        argumentsBundle.putBoolean(ARG_STANDALONE, isStandAlone)
        argumentsBundle.putParcelable(ARG_PAYMENT, payment)
        argumentsBundle.putBoolean(ARG_IN_BUY, inBuy)
        argumentsBundle.putParcelable(ARG_REQUEST, request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val payment = requireArguments().getParcelable<PaymentMethod>(ARG_PAYMENT)

        if (payment != null) {
            mPayment = payment
        } else {
            finish()
        }

        mInBuy = requireArguments().getBoolean(ARG_IN_BUY)

        if (savedInstanceState != null) {
            // The cast is unchecked; the map was written as a HashMap<String, String> by
            // onSaveInstanceState.
            mSavedValues = savedInstanceState.getSerializable(ARG_VALUES) as HashMap<String, String>?
        }
    }

    override fun shouldHideTitle(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.eos_ms_paymentparameter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Required so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true)
        mRootView = inflater.inflate(R.layout.eos_ms_fragment_paymentparameter, container, false)

        val logoView = mRootView.findViewById<PaymentLogoView>(R.id.tickeos_payment_headline_logo)
        val nameView = mRootView.findViewById<TextView?>(R.id.tickeos_payment_headline_name)
        val hintView = mRootView.findViewById<TextView?>(R.id.tickeos_payment_headline_hint)

        if (logoView != null) {
            // The unknown-logo drawable is shown first. A remote logo replaces it when the load
            // callback fires; without a URL, the logo is chosen by icon name.
            logoView.setPaymentLogo(ResourcesCompat.getDrawable(resources, R.drawable.eos_ms_payment_logo_unknown, requireContext().theme))

            val imagePath = mPayment.logoUrl
            if (imagePath != null) {
                PaymentLogos.load(context, this, imagePath) {
                    drawable, _ -> logoView.setPaymentLogo(drawable)
                }
            } else {
                PaymentLogos.show(mPayment.iconName, logoView.logoImage)
            }
        }

        if (nameView != null) {
            nameView.text = mPayment.displayName
        }

        // The hint line is always hidden on this screen.
        hintView?.visibility = View.GONE

        val paymentInflationArea = mRootView.findViewById<LinearLayout>(R.id.tickeos_payment_parameter_inflation_area)
        val blockHolder = LayoutBlockHolder(this, paymentInflationArea, false)
        val blockList: MutableList<LayoutBlockView> = blockHolder.blockViews
        blockHolder.addBlocks(mPayment.layoutBlocks)

        // For a method that is already saved, every field whose input is marked sensitive has its
        // view hidden.
        if (mPayment.isSaved) {
            for (blockView in blockList) {
                for (paramView in blockView.fields) {
                    if (paramView.definition.input?.isSensitive == true) {
                        paramView.viewType?.view?.visibility = View.GONE
                    }
                }
            }
        }

        // The handler is created over the same inflation area after the blocks are added, so it
        // works on the field views just inflated.
        mParameterAdapter = LayoutFieldHandler(mActivity, paymentInflationArea, this)

        // The flat map is wrapped under the "payment_method" key, the same key readPaymentMethods
        // reads from, so restore gets the shape collectValues produced. For example, {"iban": "X"}
        // becomes payment_method.iban = "X".
        mSavedValues?.let {
            val map = JsonMapper.gson.toJsonTree(it).asJsonObject
            val privateRequest = ServiceRequest()
            privateRequest.put(map, "payment_method")
            mParameterAdapter!!.restore(privateRequest)
            mSavedValues = null
        }

        return mRootView
    }

    override fun onResume() {
        super.onResume()
        updateScreen()
        Tracker.getInstance().trackScreen(context as Activity?, getString(R.string.eos_ms_tickeos_tracking_view_payment_parameter))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both flows are collected in parallel child coroutines only while the view is at least
        // STARTED. Collection is cancelled on stop and starts again on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    paymentViewModel.paymentRemoved.collect(RemovedPaymentCollector(this@PaymentParameterFragment))
                }
                launch {
                    paymentViewModel.errors.collect(PaymentErrorCollector(this@PaymentParameterFragment))
                }
            }
        }
    }

    override fun setupActionBar() {
        toolbar().setTitle(getString(R.string.eos_ms_headline_payment_parameter))

        // An unsaved method gets an action button (save, or buy with a price during a purchase). A
        // saved method has no button and is handled only through the menu.
        if (!mPayment.isSaved) {
            toolbar().showButton()
            toolbar().setSaveEnabled(true)

            var btnText = getString(R.string.eos_ms_button_save)

            if (mInBuy) {
                val cart = getCartContext().cartContext.cartBody.cartContent
                val payment = getCartContext().cartContext.paymentMethod
                // The price comes from the cart context's payment method, not mPayment. With a
                // cart total of 10 and an applicable reduction amount of 8, the button shows the
                // formatted 8 instead of 10.
                var standardPriceText: String? = PriceFormatter.format(cart?.totalPrice, cart?.currency)

                if (payment != null && payment.isReductionEnabled && payment.priceReduction?.isApplicable == true) {
                    standardPriceText = PriceFormatter.format(payment.priceReduction?.amount, cart?.currency)
                }

                btnText = String.format(getString(R.string.eos_ms_button_buy), standardPriceText)

            }

            toolbar().setButton(btnText
            ) {
                save()
            }
        } else {
            toolbar().hideButton()
        }
    }

    /**
     * This fails with a cast exception unless the parent fragment is a PaymentSelectionFragment.
     * The values are read with cleanDef set to true.
     */
    private fun save() {
        (parentFragment as PaymentSelectionFragment).onPaymentMethodSelected(mPayment, readPaymentMethods(true))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // "Set default" shows only when the app supports default methods and this method can be
        // default, is saved and is not already default.
        menu.findItem(R.id.action_set_default)?.let {
            it.isVisible = AppSettings.get().isDefaultPaymentSupported() && mPayment.canBeDefault && mPayment.isSaved && !mPayment.isDefault
        }

        menu.findItem(R.id.action_delete)?.let {
            it.isVisible = mPayment.isSaved && mPayment.isDeletable
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_set_default -> {
                // Results of both actions come back through the paymentRemoved and errors flows
                // collected in onViewCreated.
                paymentViewModel.setDefault(mPayment)
                return true
            }

            R.id.action_delete -> {
                paymentViewModel.delete(mPayment)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are passed to handleBaseResult only while the fragment is not resumed; otherwise
        // this override does nothing with them.
        if (!isResumed) {
            handleBaseResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so mViewModelFactory is set before any
        // later callback reaches paymentViewModel.
        BroadcastRegistry.get(context).inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Values are read before the views are torn down, so when the fragment's view is created
        // again, onCreateView refills the fields from mSavedValues.
        mSavedValues = readPaymentMethods(true)

        // Hide the soft keyboard
        val activity: Activity? = activity
        if (activity != null) {
            val view: View? = activity.currentFocus
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (view != null && inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        super.onDestroyView()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // Stored under ARG_VALUES, which onCreate reads into mSavedValues after recreation.
        val values = readPaymentMethods(true)
        savedInstanceState.putSerializable(ARG_VALUES, values)
    }

    /**
     * Collects the field values into a request under "payment_method" and converts that JSON
     * object into a flat String map with Gson. If the key is missing, an empty map is returned.
     * cleanDef is passed on to collectValues unchanged.
     */
    fun readPaymentMethods(cleanDef: Boolean): HashMap<String, String> {
        val request = ServiceRequest()
        mParameterAdapter?.collectValues(request, cleanDef, false)

        return if (request.members.containsKey("payment_method")) {
            val type = object : TypeToken<HashMap<String, String>>() {}.type
            // The non-null assertion throws if Gson yields null for the "payment_method" value.
            JsonMapper.gson.fromJson<HashMap<String, String>>(request.toJsonObject().get("payment_method"), type)!!
        } else {
            HashMap<String, String>()
        }
    }

    /**
     * Each event is used once: its content is set to null before handling, so collecting again
     * after a restart does not show the dialog a second time. Results other than Removed are
     * ignored. The message prefers paymentInfo's display name over the payment's own. On dismiss,
     * field values are read with cleanDef false and the result is discarded.
     */
    private class RemovedPaymentCollector(private val fragment: PaymentParameterFragment) : FlowCollector<Event<Any>> {
        override suspend fun emit(value: Event<Any>) {
            if (value.hasContent()) {
                val content = value.content
                value.content = null
                val result = content as PaymentViewModel.Result?
                if (result is PaymentViewModel.Result.Removed) {
                    val context = fragment.requireContext()
                    val message = fragment.getString(R.string.eos_ms_info_payment_method_removed, result.paymentInfo?.displayName
                            ?: result.payment.displayName)
                    val builder = createTextDialog(context, message)
                    builder.setOnDismissListener { fragment.readPaymentMethods(false) }
                    builder.show()
                }
            }
        }
    }

    /**
     * Event content is cast to Throwable without a check and shown in an error dialog. Like
     * removal events, each one is cleared so it is handled only once.
     */
    private class PaymentErrorCollector(private val fragment: PaymentParameterFragment) : FlowCollector<Event<Any>> {
        override suspend fun emit(value: Event<Any>) {
            if (value.hasContent()) {
                val content = value.content
                value.content = null
                val error = content as Throwable
                val builder = createErrorDialog(fragment.requireContext(), error)
                builder.setOnDismissListener { fragment.readPaymentMethods(false) }
                builder.show()
            }
        }
    }

    /**
     * Keys carry the class name as a prefix, so they stay distinct from other keys in the same
     * bundle.
     */
    companion object {
        @JvmField
        val ARG_STANDALONE: String = PaymentParameterFragment::class.java.name + ".STANDALONE"
        @JvmField
        val ARG_PAYMENT: String = PaymentParameterFragment::class.java.name + ".PAYMENT"
        @JvmField
        val ARG_IN_BUY: String = PaymentParameterFragment::class.java.name + ".IN_BUY"
        @JvmField
        val ARG_REQUEST: String = PaymentParameterFragment::class.java.name + ".REQUEST"
        @JvmField
        val ARG_VALUES: String = PaymentParameterFragment::class.java.name + ".VALUES"
    }
}
