/*
 * Shows the checkout summary of the current cart: it renders the layout blocks of the last cart
 * response as form fields, builds the checkout request from the values the buyer entered, and
 * picks the wording and kind of the purchase button. In onCreate, flows of the SummaryViewModel
 * are collected while the fragment is started. Each cart state rebuilds the form through
 * showCartState, each loading change rebuilds the button, and each event opens a dialog. Entered
 * values pass through viewModel.fieldValues: they are stored on pause, on consent changes and
 * before a cart reload, so a rebuilt form can get them back. The lateinit fields are injected in
 * onAttach and must be set before any view work. fieldHandler is replaced on every rebuild and
 * stays null until the first cart state arrives.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.hardware.fingerprint.FingerprintManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.view.container.CustomerConsentView
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiButtonPayPal
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.launch

class SummaryFragment : BaseProductFragment(), ResourceLoadListener, LayoutField.LayoutFieldListener,
    View.OnClickListener {

    /**
     * The factory reads viewModelFactory, which is injected in onAttach. The view model must not be
     * touched before that injection has run.
     */
    private val viewModel: SummaryViewModel by viewModels { viewModelFactory }

    /**
     * Wraps the fields currently inflated into inflationArea. It is null until showCartState has
     * run once, so every reader uses a null check or a safe call.
     */
    private var fieldHandler: LayoutFieldHandler? = null
    /**
     * Holds the single navigation button; buildNavigationButton empties it before adding the new
     * one.
     */
    private lateinit var mButtonContainer: ViewGroup
    /**
     * Replaced each time the button is built, so the loading state, text, listener and enabled
     * state are set again on every new view.
     */
    private lateinit var mNavigationButton: View
    private lateinit var mCustomerConsentView: CustomerConsentView
    private lateinit var inflationArea: LinearLayout
    /**
     * Nullable; showProgress makes it visible only for the wallet payment id.
     */
    private var progressContainer: LinearLayout? = null

    /**
     * Filled by the injection in onAttach; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mobileShopSession: MobileShopSession
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper
    lateinit var viewModelFactory: ShopViewModelFactory
    lateinit var cartContextStorage: CartContextStorage

    /**
     * Errors applied by applyCartItems on start; cleared in onStop so they are not applied again
     * after the next start.
     */
    private var pendingItems: ArrayList<AccountError>? = null
    private lateinit var mScrollView: ScrollView

    /**
     * Collects the form values into a ServiceRequest and maps its JSON to a CheckoutBody with
     * Gson, then adds cart data. With isCommiting false the body is only read for its voucher code
     * and validation errors. With true it also gets the required summary items, the cart token and
     * the total price. Consent from the summary layout is applied in both modes when the backend
     * enables it.
     */
    private fun buildCheckoutRequest(isCommiting: Boolean): CheckoutBody {
        val objectMapper = JsonMapper.gson
        val root = ServiceRequest()
        // With no form yet nothing is collected, and the body is mapped from an empty request.
        fieldHandler?.collectValues(root, false, false)
        val checkoutBody = objectMapper.fromJson(root.toJsonObject(), CheckoutBody::class.java)

        val cartContent = getCartContext().cartContext.cartBody.cartContent
        val cartState = getCartContext().cartContext.cartResponse

        if (isCommiting) {
            CartSummaryHelper.applyItems(checkoutBody, CartSummaryHelper.filterRequiredItems(cartContent.summary?.layoutBlocks.orEmpty()))
            // Committing needs a cart response: the !! throws when none has been received.
            checkoutBody.setCartToken(cartState!!.cartToken)
            checkoutBody.setTotalPrice(cartState.getSummary().getPrice())

            // For guests the entered email is stored under LAST_LOGIN_ATTEMPT_USERNAME; a missing
            // email leaves the stored value as it was.
            if (!mobileShopSession.isLoggedIn()) {
                val email = checkoutBody.getFieldValues()["email"] as String?
                if (email != null) {
                    sharedPrefsWrapper.putString(PrefKey.LAST_LOGIN_ATTEMPT_USERNAME, email)
                }
            }
        }

        // Any null level (response, summary or layout) skips the consent step without error.
        if (BackendManager.getActiveBackend().isCustomerConsentEnabled() && cartState != null) {
            val summary = cartState.getSummary()
            if (summary != null) {
                val layout = summary.getLayout()
                if (layout != null) {
                    ConsentUtils.applyConsent(checkoutBody, layout.getConsent())
                }
            }
        }

        return checkoutBody
    }

    /**
     * Sends the current cart, with the voucher typed into the form, to the view model to be priced
     * again. First the token of the last response is written into cartId, so the update refers to
     * the cart the server returned last. Form validation errors are then added to the cart
     * content, unavailable products are dropped, and the entered values are kept for the rebuilt
     * form.
     */
    private fun reloadCartState() {
        val cartState = getCartContext().cartContext.cartResponse

        // Take over the cart id of the last response
        if (cartState != null) {
            (getCartContext() as CartContextStorage).save(getCartContext().cartContext.copy(cartBody = CartBody(
                getCartContext().cartContext.cartBody.cartContent
                    .copy(cartId = cartState.cartToken)
            )))
        }
        // Read after the save, so this content already carries the new cartId.
        val cartContent = getCurrentCartContext().cartBody.cartContent

        val checkoutBody = buildCheckoutRequest(isCommiting = false)

        // The errors are appended to the cart content's own list, so they go along with the update
        // below.
        if (checkoutBody.hasValidationErrors()) {
            val errorList = checkoutBody.getValidationErrors()
            cartContent.validationErrors.addAll(errorList)
        }

        // The call returns how many products it removed; any count above zero shows a single
        // dialog, whatever the count.
        if (cartContent.removeUnavailableProducts(requireContext()) > 0) {
            createStatusDialog(
                requireContext(),
                R.string.eos_ms_dialog_cart_product_was_removed_title,
                R.string.eos_ms_dialog_cart_product_was_removed
            ).show()
        }

        // The form is built anew for the new price: it gets back the values the buyer entered so far.
        val values = ServiceRequest()
        fieldHandler?.collectValues(values, true, false)
        viewModel.fieldValues.value = values
        // The copy carries the voucher code from the form, so the new price takes it into account.
        viewModel.updateCart(cartContent.copy(voucher = checkoutBody.getVoucherCode()))
    }

    /**
     * Works in two steps. restore writes the payment method's JSON tree under
     * payment_method.payment_choice in the form. Then each key of the params built by
     * PaymentParamsHelper is looked up as a field under payment_method, and its view gets the
     * value. A null method becomes a JSON null tree. Keys with no matching field are logged and
     * skipped.
     */
    private fun fillPaymentFields(paymentMethod: PaymentMethod?) {
        // Copy payment_method informations to hidden fields
        if (fieldHandler != null) {
            val map = ServiceRequest()
            val paymentMethodLevel = ServiceRequest()
            paymentMethodLevel.put(
                JsonMapper.gson.toJsonTree(paymentMethod),
                "payment_choice"
            )
            // The map ends up nested as payment_method → payment_choice → method JSON, the shape
            // restore reads.
            map.put(paymentMethodLevel, "payment_method")
            fieldHandler!!.restore(map)
        }
        if (fieldHandler != null) {
            val paymentParams = HashMap<String, String>()
            PaymentParamsHelper.fillPaymentParams(mActivity, paymentMethod, paymentParams)
            for ((key, value) in paymentParams) {
                val textField = fieldHandler!!.findField(
                    FieldIdentifier(
                        null,
                        "payment_method",
                        key
                    )
                )
                // A field found without a view type is left unchanged, because of the safe call.
                if (textField != null) {
                    textField.viewType?.setValue(value)
                } else {
                    Logger.log("SummaryFragment", "fillHiddenPaymentFields  field=$key not found")
                }
            }
        }
    }

    /**
     * Does anything only when guest purchase and customer prefill are both enabled and the buyer
     * ticked the prefill checkbox earlier. The stored JSON object is then put under "customer"
     * into viewModel.fieldValues. Called at the end of showCartState and from onCreateView, so it
     * runs again after each rebuild.
     */
    private fun restorePrefillCustomerData() {
        if (!BackendManager.getActiveBackend().isUnregisteredPurchaseEnabled() ||
            !BackendManager.getActiveBackend().isCustomerPrefillEnabled()
        ) {
            return
        }

        if (PrefsUtils.getBoolean(
                requireContext(),
                PrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA,
                false
            )
        ) {
            val cartContextAsString = PrefsUtils.getString(
                requireContext(),
                PrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL,
                ""
            )

            // The empty default means nothing was stored, and the form is left as it is.
            if (cartContextAsString != "") {
                try {
                    val cartContext = JsonParser.parseString(cartContextAsString).asJsonObject
                    val map = ServiceRequest()
                    map.put(cartContext, "customer")
                    viewModel.fieldValues.value = map
                } catch (g: JsonParseException) {
                    Logger.log(
                        "SummaryFragment",
                        "onAttach: read CartContext from Prefs failed after update. Exception: $g"
                    )
                } catch (e: IllegalStateException) {
                    Logger.log(
                        "SummaryFragment",
                        "onAttach: read CartContext from Prefs failed after update. Exception: $e"
                    )
                }
            }
        }
    }

    /**
     * Returns early unless both a form and pending errors exist. Otherwise it marks the errors,
     * scrolls to the first one and ends the button's loading state.
     */
    private fun applyCartItems() {
        val fh = fieldHandler ?: return
        val items = pendingItems ?: return
        fh.setErrors(items)
        ViewHelper.scrollToFirstError(fh, mScrollView)
        setButtonLoading(false)
    }

    /**
     * Adds the active backend's identifier as an extra on a copy, so the cached intent itself is
     * not changed. A missing target activity is logged instead of crashing.
     */
    private fun launchWithBackend(intent: Intent) {
        val backendIntent = Intent(intent)
        backendIntent.putExtra(
            "de.rendavia.mticket.TickeosLibrary.BACKEND",
            BackendManager.getActiveBackend().getIdentifier()
        )
        try {
            startActivity(backendIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.log("SummaryFragment", e)
        }
    }

    fun getContentKey(): String {
        return "inline_cart"
    }

    /**
     * The button is enabled only when a cart response exists, neither it nor its summary has
     * errors, the summary layout has a non-null and empty message list, a payment method is chosen
     * and the summary is purchasable. One layout message, or a null layout or message list,
     * disables it even with a payment method chosen.
     */
    private fun updateNavigationButtonState() {
        val cartContext = getCartContext().cartContext.cartResponse
        val paymentMethod = getCartContext().cartContext.paymentMethod

        var isEnabled = false
        if (cartContext != null && !cartContext.hasErrors() &&
            cartContext.getSummary() != null && !cartContext.getSummary().hasErrors()
        ) {
            val messages = cartContext.getSummary().getLayout()?.getMessages()
            if (messages != null) {
                isEnabled = messages.isEmpty() && paymentMethod != null &&
                        cartContext.getSummary().isPurchasable()
            }
        }
        mNavigationButton.isEnabled = isEnabled
    }

    // Refreshes the shown cart and its fields whenever the cart state changes
    private fun showCartState(state: CartContext) {
        val cartResponse = state.cartResponse
        var blocks: List<LayoutBlock> = emptyList()
        if (cartResponse != null) {
            val summary = cartResponse.getSummary()
            // With no form yet, summary errors and messages are not marked.
            if (summary != null && fieldHandler != null) {
                if (summary.hasErrors()) {
                    fieldHandler!!.setErrors(summary.getErrorMessages())
                }
                val messages = summary.getLayout()?.getMessages() ?: emptyList()
                if (messages.isNotEmpty()) {
                    fieldHandler!!.setErrors(messages)
                }
            }
        }
        val layout = state.cartResponse?.getSummary()?.getLayout()
        if (layout != null) {
            blocks = layout.getBlocks()
        }

        val paymentMethod = state.paymentMethod
        // Blocks are duplicated before use. The payment method's extra blocks are inserted right
        // after each block that holds a payment_choice field. Example: [A, P, C] with P holding
        // payment_choice and method extras [X] gives [A, P, X, C].
        val blockCopies = ArrayList(blocks)
        inflationArea.removeAllViews()
        var displayBlocks = ArrayList<LayoutBlock>()
        for (block in blockCopies) {
            val blockCopy = block.duplicate()
            displayBlocks.add(blockCopy)
            val paymentChoice = blockCopy.findField("payment_choice")
            if (paymentMethod != null && paymentMethod.hasExtraBlocks() && paymentChoice != null) {
                displayBlocks.addAll(paymentMethod.extraBlocks)
            }
        }
        // A second pass inserts the extras of the chosen option after the payment_choice block in
        // the same way. With option extras [Y], [A, P, X, C] becomes [A, P, Y, X, C].
        if (paymentMethod != null) {
            val paymentOption = paymentMethod.option
            val optionBlocks = ArrayList<LayoutBlock>()
            for (block in displayBlocks) {
                val blockCopy = block.duplicate()
                optionBlocks.add(blockCopy)
                val paymentChoice = blockCopy.findField("payment_choice")
                if (paymentOption != null && paymentOption.hasExtraBlocks() && paymentChoice != null) {
                    optionBlocks.addAll(paymentOption.extraBlocks)
                }
            }
            displayBlocks = optionBlocks
        }

        // For anonymous guests with prefill enabled, a client-side checkbox block is inserted
        // after the block holding the customer fields.
        if (BackendManager.getActiveBackend().isUnregisteredPurchaseEnabled() &&
            BackendManager.getActiveBackend().isCustomerPrefillEnabled() &&
            mobileShopSession.getAuthenticationType() == AuthenticationType.ANONYMOUS
        ) {
            val context = getContext()
            val prefillBlocks = ArrayList<LayoutBlock>()
            var customerBlock: LayoutBlock? = null
            // break only leaves the inner loop, so customerBlock ends as the last block that has a
            // field in the customer group; if none has one, no checkbox is added.
            for (block in displayBlocks) {
                for (field in block.fields) {
                    if ("customer" == field.getGroup()) {
                        customerBlock = block
                        break
                    }
                }
            }
            // Add the prefill checkbox right after the block holding the customer fields
            for (block in displayBlocks) {
                prefillBlocks.add(block.duplicate())
                // Identity is checked against the uncopied block, because the list being filled
                // holds duplicates.
                if (customerBlock != null && block === customerBlock) {
                    val prefillBlock = LayoutBlock()
                    val prefillField = FieldDefinition()
                    prefillField.markVisible()
                    prefillField.setName("UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA")
                    // Needs an attached context; the !! throws when the fragment is detached.
                    prefillField.setTitle(context!!.getString(R.string.eos_ms_prefill_customer_data_at_unregistered_purchase_summary_title))
                    prefillField.setDescription(context.getString(R.string.eos_ms_prefill_customer_data_at_unregistered_purchase_summary_description))
                    prefillField.markClientSide()
                    val config = JsonObject()
                    config.addProperty("type", "checkbox")
                    // The checkbox starts in the state stored in the preferences, and unticked if
                    // nothing is stored.
                    config.addProperty(
                        "checked",
                        PrefsUtils.getBoolean(
                            context,
                            PrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA,
                            false
                        )
                    )
                    config.addProperty("default", "")
                    prefillField.setConfig(config)
                    val prefillFields = ArrayList<FieldDefinition>()
                    prefillFields.add(prefillField)
                    prefillBlock.fields = prefillFields
                    prefillBlocks.add(prefillBlock)
                }
            }
            displayBlocks = prefillBlocks
        }

        // Consent fields are gathered from all blocks before any removal. When consent is enabled
        // they are left out of the inflated form. Blocks with no fields left are not inflated.
        val consentFields = ConsentUtils.getConsentFields(displayBlocks)
        val layoutBuilder = LayoutBlockHolder(this, inflationArea, false)
        for (block in displayBlocks) {
            if (BackendManager.getActiveBackend().isCustomerConsentEnabled()) {
                for (field in consentFields) {
                    block.fields.remove(field)
                }
            }
            if (block.fields.isNotEmpty()) {
                layoutBuilder.addBlocks(listOf(block))
            }
        }
        // Created after inflation, so it wraps the new views; fillPaymentFields and the later
        // steps depend on it.
        fieldHandler = LayoutFieldHandler(mActivity, inflationArea, this)
        requireActivity().invalidateOptionsMenu()
        // Uses the fresh handler, so the payment data lands in the newly inflated hidden fields.
        fillPaymentFields(state.paymentMethod)
        updateNavigationButtonState()
        // setupActionBar builds a new button view. The state check is repeated so that it
        // applies to the new button.
        setupActionBar()
        updateNavigationButtonState()
        // Runs last, so the stored customer values reach a form that already exists.
        restorePrefillCustomerData()
    }

    /**
     * Product and voucher changes, including the fixed field named voucher, price the cart again
     * through reloadCartState. A consent change only stores the current values, so a rebuilt form
     * keeps them. Other field types are ignored.
     */
    override fun onFieldAction(layoutFieldView: LayoutField) {
        val type = layoutFieldView.definition.type
        val fieldID = layoutFieldView.definition.name
        if ("product" == type || "voucher" == type) {
            reloadCartState()
        } else if ("fixed" == type && "voucher" == fieldID) {
            reloadCartState()
        } else if ("customer_consent" == type) {
            val root = ServiceRequest()
            fieldHandler?.collectValues(root, true, false)
            viewModel.fieldValues.value = root
        }
    }

    override fun isCancellable(): Boolean {
        return false
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    /**
     * Resources with other keys are ignored. When the resource named by the chosen payment method
     * loads, the payment fields are filled again.
     */
    override fun onResourceLoaded(resource: ResourceEntry, file: File?) {
        val paymentMethod = getCartContext().cartContext.paymentMethod
        if (paymentMethod != null && resource.getKey() == paymentMethod.resourceName) {
            fillPaymentFields(paymentMethod)
        }
    }

    /**
     * Only these two button types have a loading state; any other view kept in mNavigationButton
     * is left unchanged.
     */
    private fun setButtonLoading(isLoading: Boolean) {
        (mNavigationButton as? EosUiButton)?.setLoading(isLoading)
        (mNavigationButton as? EosUiButtonPayPal)?.setLoading(isLoading)
    }

    /**
     * Resets the toolbar and sets the cart or summary title, depending on the inline cart setting,
     * then builds a new navigation button.
     */
    override fun setupActionBar() {
        toolbar().reset()
        if (BackendManager.getActiveBackend().isInlineCartEnabled()) {
            toolbar().setTitle(getString(R.string.eos_ms_headline_cart))
        } else {
            toolbar().setTitle(getString(R.string.eos_ms_headline_summary))
        }
        buildNavigationButton()
    }

    /**
     * Works in two stages. It first picks the text and tracking label from the authentication
     * type, fingerprint support, payment method and price. It then picks the button view from the
     * payment method and puts the view in mButtonContainer. It finishes by setting the loading
     * state, text, click listener, enabled state and consent view on the new button.
     */
    private fun buildNavigationButton() {
        val navigationButtonData = NavigationButtonData()
        val paymentMethod = cartContextStorage.cartContext.paymentMethod
        val authenticationType = mobileShopSession.getAuthenticationType()

        // && binds tighter than ||, so both halves require AUTHORIZATION. Example: an authorized
        // session with fingerprint enabled in the app settings takes the buy branch below.
        if (authenticationType == AuthenticationType.AUTHORIZATION && !mobileShopSession.isAuthorized() ||
            authenticationType == AuthenticationType.AUTHORIZATION && !AppSettings.get().isFingerprintEnabled()
        ) {
            val currentActivity: Context = activity!!
            val cartContext = cartContextStorage.cartContext.cartResponse
            val btnText = cartContext?.getSummary()?.getPrice()

            val simpleTracking = cartContextStorage.cartContext.isValidationOnly()
            // Defaults to true when the preference was never stored.
            val fingerprintSetting =
                PrefsUtils.getBoolean(
                    currentActivity,
                    PrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION,
                    true
                )
            // Fingerprint wording needs the permission, the app setting, the stored preference,
            // the backend setting, detected hardware and at least one enrolled fingerprint. If any
            // of these is missing, the plain confirm text and label are used.
            if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
                AppSettings.get().isFingerprintEnabled()
            ) {
                if (fingerprintSetting && BackendManager.getActiveBackend().isFingerprintEnabled()) {
                    val fingerprintManager = currentActivity.getSystemService(FingerprintManager::class.java)
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected) {
                        val enrolledFingerprintManager = currentActivity.getSystemService(FingerprintManager::class.java)
                        if (enrolledFingerprintManager != null && enrolledFingerprintManager.hasEnrolledFingerprints()) {
                            // compareTo ignores scale, so a price of 0.00 counts as zero; a null
                            // price falls through to the general fingerprint text.
                            if (btnText != null && btnText.compareTo(BigDecimal.ZERO) == 0) {
                                if (simpleTracking) {
                                    navigationButtonData.text =
                                        currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm_fingerprint_validate)
                                } else {
                                    navigationButtonData.text =
                                        currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm_fingerprint_price_zero)
                                }
                            } else {
                                navigationButtonData.text =
                                    currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm_fingerprint)
                            }
                            navigationButtonData.trackingLabel =
                                currentActivity.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm_by_fingerprint)
                        } else {
                            navigationButtonData.text =
                                currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm)
                            navigationButtonData.trackingLabel =
                                currentActivity.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm)
                        }
                    } else {
                        navigationButtonData.text =
                            currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm)
                        navigationButtonData.trackingLabel =
                            currentActivity.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm)
                    }
                } else {
                    navigationButtonData.text =
                        currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm)
                    navigationButtonData.trackingLabel =
                        currentActivity.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm)
                }
            } else {
                navigationButtonData.text =
                    currentActivity.getString(R.string.eos_ms_tickeos_btn_summary_confirm)
                navigationButtonData.trackingLabel =
                    currentActivity.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm)
            }
        } else {
            // Buy branch: with a payment method the tracking label is always the buy label.
            // Redirecting methods get the proceed text. A limited method with a fixed option price
            // shows that price. Otherwise the summary price is shown, with special zero-price
            // texts, and the text without a price is used when there is no response. Without a
            // payment method only the text without a price is set.
            if (paymentMethod != null) {
                val activity = requireActivity()
                val cartContextProvider = getCartContext()
                val simpleTracking = cartContextStorage.cartContext
                navigationButtonData.trackingLabel =
                    activity.getString(R.string.eos_ms_tickeos_tracking_summary_button_buy)
                if (paymentMethod.requiresRedirect()) {
                    navigationButtonData.text =
                        activity.getString(R.string.eos_ms_button_proceed_payment)
                } else {
                    val cartContext = cartContextProvider.cartContext.cartResponse
                    if (paymentMethod.hasLimit() && paymentMethod.option.hasFixedPrice()) {
                        val limitatedPrice = paymentMethod.option.fixedPrice
                        // This path needs a cart response; the !! throws when there is none.
                        val currency = cartContext!!.getSummary().getCurrency()
                        val btnText = activity.getString(R.string.eos_ms_button_buy)
                        navigationButtonData.text =
                            String.format(btnText, PriceFormatter.format(limitatedPrice, currency))
                    } else if (cartContext != null) {
                        val fullPrice = cartContext.getSummary().getPrice()
                        val currency = cartContext.getSummary().getCurrency()
                        // Example: a price of 0.00 shows the validate text for validation-only
                        // carts and the zero-price text for all others.
                        if (fullPrice != null && fullPrice.compareTo(BigDecimal.ZERO) == 0) {
                            if (simpleTracking.isValidationOnly()) {
                                navigationButtonData.text =
                                    activity.getString(R.string.eos_ms_button_buy_validate)
                            } else {
                                navigationButtonData.text =
                                    activity.getString(R.string.eos_ms_button_buy_price_zero)
                            }
                        } else {
                            navigationButtonData.text = String.format(
                                activity.getString(R.string.eos_ms_button_buy),
                                PriceFormatter.format(fullPrice, currency)
                            )
                        }
                    } else {
                        navigationButtonData.text =
                            activity.getString(R.string.eos_ms_button_buy_without_price)
                    }
                }
            } else {
                navigationButtonData.text =
                    getString(R.string.eos_ms_button_buy_without_price)
            }
        }

        // Choosing the view: the wallet button needs the buy tracking label, the wallet payment id
        // (case ignored) and an availability status of 0.
        val paymentInfo = getCartContext().cartContext.paymentMethod
        val layoutInflater = LayoutInflater.from(context)
        val googlePayAvailability = GooglePayManager.getInstance()
        if (getString(R.string.eos_ms_tickeos_tracking_summary_button_buy) == navigationButtonData.trackingLabel &&
            paymentInfo != null &&
            paymentInfo.paymentMethodId.equals("logpay_wallet_google_pay", ignoreCase = true) &&
            googlePayAvailability.checkAvailability(requireContext()).status == 0
        ) {
            mNavigationButton = layoutInflater.inflate(
                R.layout.eos_ms_buy_with_googlepay_button,
                mButtonContainer,
                false
            )
        } else if (paymentInfo != null && paymentInfo.provider.equals("paypal", ignoreCase = true)) {
            if (PaymentAvailability.check(requireContext(), paymentInfo.providerKey).status == 0) {
                if (paymentInfo.isDirectPurchase) {
                    if (PrefsUtils.getBoolean(
                            mActivity,
                            PrefKey.CHECKBOX_CONFIRM_PURCHASE,
                            false
                        )
                    ) {
                        val paypalBuyWrapper =
                            layoutInflater.inflate(
                                R.layout.eos_ms_tickeos_button_paypal_buy,
                                mButtonContainer,
                                true
                            )
                        mNavigationButton =
                            paypalBuyWrapper.findViewById(R.id.btn_paypal_buy)
                    } else {
                        val navBtnWrapper =
                            layoutInflater.inflate(
                                R.layout.eos_ms_tickeos_button_navigation,
                                mButtonContainer,
                                true
                            )
                        mNavigationButton =
                            navBtnWrapper.findViewById(R.id.btn_navigation)
                    }
                } else {
                    val proceedWrapper =
                        layoutInflater.inflate(
                            R.layout.eos_ms_tickeos_button_paypal_proceed,
                            mButtonContainer,
                            true
                        )
                    mNavigationButton =
                        proceedWrapper.findViewById(R.id.btn_paypal_proceed)
                }
            }
        } else {
            // All remaining cases get a primary-styled button created in code.
            mNavigationButton =
                EosUiButton(mButtonContainer.context, null, R.attr.eosUiButtonPrimaryStyle)
        }

        // The new view takes over the view model's loading state: any loadingCount above zero
        // shows it as loading.
        setButtonLoading(viewModel.loadingCount.value > 0)

        mButtonContainer.removeAllViews()
        mButtonContainer.addView(mNavigationButton)

        mNavigationButton.visibility = View.VISIBLE
        // Only an EosUiButton gets the text set; the content description is set for every view.
        if (mNavigationButton is EosUiButton) {
            (mNavigationButton as EosUiButton).setText(navigationButtonData.text)
        }
        mNavigationButton.contentDescription = navigationButtonData.text

        mNavigationButton.setOnClickListener(NavigationButtonClickListener(navigationButtonData, this))

        // The enabled state is applied again because the previous call acted on the old view.
        updateNavigationButtonState()

        // With consent enabled, the consent view is bound only when a cart response exists, and is
        // hidden otherwise.
        if (BackendManager.getActiveBackend().isCustomerConsentEnabled()) {
            val cartState = getCartContext().cartContext.cartResponse
            if (cartState != null) {
                mCustomerConsentView.visibility = View.VISIBLE
                mCustomerConsentView.bind(mActivity, cartState)
            } else {
                mCustomerConsentView.visibility = View.GONE
            }
        }
    }

    /**
     * A null result intent is replaced by an empty one. Results that arrive while the fragment is
     * not resumed are deferred. For the two purchase request codes, a RESULT_OK adds the
     * committing checkout body to the result bundle. For request code 27 the button shows loading
     * before the base handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val intent = data ?: Intent()
        if (!isResumed) {
            deferActivityResult(requestCode, resultCode, intent)
        } else if (requestCode != NavigationButtonClickListener.REQUEST_CONFIRMED_PURCHASE && requestCode != NavigationButtonClickListener.REQUEST_PURCHASE) {
            if (requestCode == 27) {
                setButtonLoading(true)
            }
            super.onActivityResult(requestCode, resultCode, intent)
        } else {
            // Successful results of these requests carry the current checkout request along
            if (resultCode == Activity.RESULT_OK) {
                val extras = Bundle()
                // Builds the committing body, which needs a cart response to exist at this point.
                val checkoutBody = buildCheckoutRequest(true)
                extras.putParcelable(CommitFragment.EXTRA_CHECKOUT_REQUEST, checkoutBody)
                intent.putExtra(BaseFragment.EXTRA_RESULT_BUNDLE, extras)
            }
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Registers as a resource listener, undone in onDetach, and injects the lateinit fields before
     * super.onAttach; the view model factory is read only after this has run.
     */
    override fun onAttach(context: Context) {
        InitializationLockHolder.ensure()
        TickeosLibraryInternal.resourceListeners.add(this)
        BroadcastRegistry.get(context)
            .inject(this)
        super.onAttach(context)
    }

    /**
     * The add-product button continues from the origin of the product with the greatest timestamp.
     * A timetable origin launches the cached product-list intent or finishes the activity. Any
     * other origin tries the cached intent, then the dashboard, then the product list. The
     * clear-cart button asks for confirmation before deleting.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.addProductButton) {
            val mTickeosSdk = BackendManager.getActiveBackend()
            Tracker.getInstance().trackEvent(getString(R.string.eos_ms_tickeos_tracking_summary_button_card_add))

            val productListIntentKey =
                "de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + BackendManager.getActiveBackend().getIdentifier()
            val productListIntent: Intent? = TickeosLibraryInternal.cachedExtras.getParcelable(productListIntentKey)

            val products = getCartContext().cartContext.cartBody.cartContent.products
            var modTimestamp = 0L
            var faretableId = "direct"
            // The origin of the most recently added product decides where to continue
            for (currentEntry in products ?: emptyList()) {
                // Strict > keeps the earlier entry on ties, and timestamps of 0 or less never win,
                // so "direct" stays. Example: timestamps 5 (timetable) and 9 (direct) lead to the
                // direct path.
                if (currentEntry.getTimestamp() > modTimestamp) {
                    modTimestamp = currentEntry.getTimestamp()
                    faretableId = currentEntry.getOrigin()
                }
            }
            if (faretableId == "timetable") {
                if (productListIntent != null) {
                    launchWithBackend(productListIntent)
                } else {
                    requireActivity()
                        .finish()
                }
            } else {
                if (productListIntent != null) {
                    launchWithBackend(productListIntent)
                } else if (mTickeosSdk.isDashboardEnabled()) {
                    // If the previous screen is already the dashboard, it goes back instead of
                    // stacking a second one; the product-list branch does the same.
                    if (targetFragment is DashboardFragment) {
                        mActivity.getScreenNavigator().goBack()
                    } else {
                        showFragment(DashboardFragment(), null)
                    }
                } else if (mTickeosSdk.isProductListEnabled()) {
                    if (targetFragment is ProductListFragment) {
                        mActivity.getScreenNavigator().goBack()
                    } else {
                        // Both variants open with origin "direct" and are added under their class
                        // name as tag.
                        if (BackendManager.getActiveBackend().isProductListPagerEnabled()) {
                            val productListPagerFragment: BaseFragment = ProductListPagerFragment()
                            productListPagerFragment.getArgumentsBundle()
                                .putString("origin", "direct")
                            mActivity.getScreenNavigator().addFragment(
                                productListPagerFragment,
                                null,
                                true,
                                "ProductListPagerFragment"
                            )
                        } else {
                            val productListFragment: BaseFragment = ProductListFragment()
                            productListFragment.getArgumentsBundle()
                                .putString("origin", "direct")
                            mActivity.getScreenNavigator().addFragment(
                                productListFragment,
                                null,
                                true,
                                "ProductListFragment"
                            )
                        }
                    }
                }
            }

        } else if (v.id == R.id.clearCartButton) {
            Tracker.getInstance().trackEvent(getString(R.string.eos_ms_tickeos_tracking_summary_button_card_clear))
            val dialog = createStatusDialog(
                requireContext(),
                R.string.eos_ms_dialog_cart_clear_title,
                R.string.eos_ms_dialog_cart_clear
            ).apply {
                // Only the positive button deletes the cart through the view model; cancel just
                // closes the dialog.
                setPositiveButton(R.string.eos_ms_dialog_set) { _, _ ->
                    viewModel.deleteCart()
                }
                setNegativeButton(R.string.eos_ms_dialog_cancel, null)
            }
            dialog.show()
        }
    }

    /**
     * The four collectors run in parallel while the fragment is at least STARTED. They are
     * cancelled on stop and started again on the next start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.cartState.collect {
                        showCartState(it)
                    }
                }

                launch {
                    viewModel.linkedCartContext.collect {
                        // Restores linked values into the current form; it does nothing while no
                        // form exists.
                        fieldHandler?.restore(it)
                    }
                }

                launch {
                    // Every loading change rebuilds the whole button, not just its spinner.
                    viewModel.isLoading.collect {
                        setButtonLoading(it)
                        updateNavigationButtonState()
                        buildNavigationButton()
                    }
                }

                launch {
                    viewModel.events.collect { event ->
                        if (event.hasContent()) {
                            val msg = event.content as SummaryEvent
                            event.content = null
                            when (msg) {
                                is SummaryEvent.ProductsRemoved -> createStatusDialog(
                                    requireContext(),
                                    R.string.eos_ms_dialog_cart_product_was_removed_title,
                                    R.string.eos_ms_dialog_cart_product_was_removed
                                ).show()

                                is SummaryEvent.ErrorMessage -> createTextDialog(
                                    requireContext(), msg.text
                                ).show()

                                is SummaryEvent.Failure -> createErrorDialog(
                                    requireContext(), msg.error
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val activity = requireActivity()
        // The menu provider is bound to the view lifecycle and is removed when the view is
        // destroyed.
        activity.addMenuProvider(ScreenMenuProvider(), viewLifecycleOwner, Lifecycle.State.STARTED)
        val view = inflater.inflate(R.layout.eos_ms_fragment_summary, container, false)

        mScrollView = view.findViewById(R.id.scrollView)
        mButtonContainer = view.findViewById(R.id.navigation_button_container)
        mCustomerConsentView = view.findViewById(R.id.customer_consent_view)
        inflationArea = view.findViewById(R.id.tickeos_summary_inflation_area)
        progressContainer = view.findViewById(R.id.progressContainer)

        val showEditButtons = BackendManager.getActiveBackend().isInlineCartEnabled()
        val productListIntentKey =
            "de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + BackendManager.getActiveBackend().getIdentifier()
        val productListIntent: Intent? = TickeosLibraryInternal.cachedExtras.getParcelable(productListIntentKey)
        val isDashboardEnabled: Boolean = BackendManager.getActiveBackend().isDashboardEnabled()
        val isProductListEnabled: Boolean = BackendManager.getActiveBackend().isProductListEnabled()
        val btnProductAdd = view.findViewById<EosUiButton>(R.id.addProductButton)
        // The add button is shown only with the inline cart and at least one destination that
        // onClick can reach: a cached product-list intent, the dashboard or the product list.
        if (showEditButtons && (productListIntent != null || isDashboardEnabled || isProductListEnabled)) {
            btnProductAdd.setOnClickListener(this)
            btnProductAdd.visibility = View.VISIBLE
        } else {
            btnProductAdd.visibility = View.GONE
        }

        val clearCartButton = view.findViewById<EosUiButton>(R.id.clearCartButton)
        if (showEditButtons) {
            clearCartButton.setOnClickListener(this)
            clearCartButton.visibility = View.VISIBLE
        } else {
            clearCartButton.visibility = View.GONE
        }

        // The stored customer values are restored on each view creation.
        restorePrefillCustomerData()
        return view
    }

    /**
     * Removes the resource listener added in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        InitializationLockHolder.ensure()
        TickeosLibraryInternal.resourceListeners.remove(this)
    }

    /**
     * Stores the entered values before super.onPause, so a form rebuilt later gets them back.
     */
    override fun onPause() {
        val root = ServiceRequest()
        fieldHandler?.collectValues(root, true, false)
        viewModel.fieldValues.value = root
        super.onPause()
    }

    /**
     * Refreshes the screen and drops unavailable products with a dialog whose dismissal rebuilds
     * the button. It then prices the cart again and tracks the screen view.
     */
    override fun onResume() {
        super.onResume()

        updateScreen()

        if (getCartContext().cartContext.cartBody.cartContent
                .removeUnavailableProducts(requireContext()) > 0
        ) {
            val dialog = createStatusDialog(
                requireContext(),
                R.string.eos_ms_dialog_cart_product_was_removed_title,
                R.string.eos_ms_dialog_cart_product_was_removed
            )
            dialog.setOnDismissListener { setupActionBar() }
            dialog.show()
        }
        // The removal inside reloadCartState finds nothing left to drop, so only one dialog
        // appears.
        reloadCartState()
        Tracker.getInstance().trackScreen(
            getContext() as Activity?,
            getString(R.string.eos_ms_tickeos_tracking_view_summary)
        )
    }

    /**
     * Applies pending errors and, for as long as this fragment is started, prices the cart again
     * whenever a login result arrives.
     */
    override fun onStart() {
        super.onStart()
        applyCartItems()
        mActivity.getScreenNavigator().fragmentHost
            .setFragmentResultListener("LOGIN_RESULT_REQUEST_KEY", this) { _, _ ->
                reloadCartState()
            }
    }

    /**
     * Drops pending errors, so an old list is not applied on the next start.
     */
    override fun onStop() {
        pendingItems = null
        super.onStop()
    }

    override fun hideProgress() {
        super.hideProgress()
        progressContainer?.visibility = View.GONE
    }

    /**
     * Shows the extra progress container only for the wallet payment id; unlike
     * buildNavigationButton, this comparison is case-sensitive.
     */
    override fun showProgress() {
        super.showProgress()
        val paymentMethod = cartContextStorage.cartContext.paymentMethod
        if (paymentMethod?.paymentMethodId == "logpay_wallet_google_pay") {
            progressContainer?.visibility = View.VISIBLE
        }
    }
}
