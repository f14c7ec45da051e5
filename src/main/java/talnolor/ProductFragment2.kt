/*
 * Shows one product as an editable form, turns its field values into a cart product, asks for its
 * price and leads the purchase on to the cart summary or to a quick checkout. The screen's state
 * lives in ProductViewModel: productState carries the product, cartContextFlow the cart and its
 * last service response, guidFlow the id of this screen's cart product. onCreate reads the saved
 * state and the arguments and starts loading a product. onCreateView inflates the views, and
 * onViewCreated builds the form once a product arrives, then marks it loaded and asks for a price.
 * Each field change asks for a new price, and each new cart context updates the price display. The
 * purchase buttons go through validateProductLocal, then addToCartOrUpdate, then continuePurchase.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.view.LayoutBlockView
import de.rendavia.mticket.view.container.CustomerConsentView
import de.rendavia.mticket.view.container.QuickCheckOutContainer
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiListItemCartProduct
import eos.uptrade.ui_components.EosUiText
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The fragment is itself the listener for its fields, the quick checkout container, validation
 * events, login and the ExternalProductFragment it may add as a child, so these callbacks all
 * reach the same view model and form.
 */
class ProductFragment2() : BaseProductFragment(), LayoutField.LayoutFieldListener, PermissionAware, View.OnClickListener,
    QuickCheckOutContainer.Callback, ValidationListener, LoginCallbacks, ExternalProductFragment.ExternalProductListener {

    companion object {
        /**
         * Argument and state keys are prefixed with the class's fully qualified name, so
         * FAVOURITE_ID_KEY becomes "talnolor.ProductFragment2.FAVOURITE_ID".
         */
        val FAVOURITE_ID_KEY = ProductFragment2::class.java.name + ".FAVOURITE_ID"
        val PERSONAL_TOPSELLER_ID_KEY = ProductFragment2::class.java.name + ".PERSONAL_TOPSELLER_ID"
        val GUID_KEY = ProductFragment2::class.java.name + ".GUID"
        val CART_PRODUCT_ARG = ProductFragment2::class.java.name + ".CART_PRODUCT"
        val TICKET_ACTION_KEY = ProductFragment2::class.java.name + ".TICKET_ACTION"

        /**
         * CART_PRODUCT_STATE has the same string as CART_PRODUCT_ARG; it is only written to and
         * read from the saved instance state bundle, while CART_PRODUCT_ARG is read from the
         * arguments.
         */
        val CART_PRODUCT_STATE = ProductFragment2::class.java.name + ".CART_PRODUCT"
        val QUICKBUY_CONTEXT_KEY = ProductFragment2::class.java.name + ".QUICKBUY_CONTEXT"
        val LOCAL_CHANGES_KEY = ProductFragment2::class.java.name + ".LOCAL_CHANGES"

        // The keys under which a host app's extras name the product to open (TickeosLibraryInternal,
        // OverviewListFragment): a topseller comes as its cart product, a rebuy as its ticket action.
        const val ARG_PRODUCT_ID = "de.rendavia.mticket.TickeosLibrary.PRODUCT_ID"
        const val ARG_TITLE = "de.rendavia.mticket.TickeosLibrary.TITLE"
        const val ARG_CATEGORY_ID = "de.rendavia.mticket.TickeosLibrary.CATEGORY_ID"
        val ARG_TOPSELLER = CART_PRODUCT_ARG
        val ARG_REBUY_TICKET = TICKET_ACTION_KEY

        /**
         * Offers three ways on when the service marks the product as a similar purchase. The
         * negative button buys anyway, the positive one opens the payment list, and the neutral
         * one only ends the quick checkout loading state so that the user can edit the form.
         */
        fun showSimilarPurchaseDialog(
            productFragment: ProductFragment2,
            eventType: ValidationEventType
        ) {
            val builder = createStatusDialog(
                productFragment.requireContext(),
                R.string.eos_ms_dialog_similar_purchase_title,
                R.string.eos_ms_dialog_similar_purchase_confirmation
            )
            // Rebuilds the cart product from the fields and calls addToCartOrUpdate with the
            // original event type, so the purchase goes on as the pressed button would have. It
            // does not pass through validateProductLocal again, so the similar-purchase check is
            // not repeated.
            builder.setNegativeButton(R.string.eos_ms_dialog_similar_purchase_ok) { _, _ ->
                productFragment.addToCartOrUpdate(eventType, productFragment.buildCartProduct(false))
            }
            builder.setPositiveButton(R.string.eos_ms_dialog_similar_purchase_show_existing) { _, _ -> productFragment.openPaymentList() }
            builder.setNeutralButton(R.string.eos_ms_dialog_similar_purchase_change_product) { _, _ ->
                productFragment.quickCheckoutContainer.resetLoadingState()
            }
            builder.show()
        }

        /**
         * Merges the cart-level errors with the errors of the cart product whose guid is
         * productGuid, with the cart errors first. For example, 1 cart error and 2 product errors
         * give a list of 3. If no cart product matches the guid, only the cart errors are
         * returned, and a null response gives an empty list.
         */
        fun collectErrors(cartResponse: CartResponse?, productGuid: String?): ArrayList<AccountError> {
            val errorList = ArrayList<AccountError>()
            if (cartResponse != null) {
                if (cartResponse.hasErrors()) {
                    errorList.addAll(cartResponse.errors)
                }
                val currentCartProduct: CartProduct? = cartResponse.cartContent.findCartProduct(productGuid)
                if (currentCartProduct != null && currentCartProduct.hasErrors()) {
                    errorList.addAll(currentCartProduct.errors)
                }
            }
            return errorList
        }
    }

    // region viewModel related stuff
    private val viewModelLazy: ViewModelLazy<ProductViewModel>

    /**
     * Builds the ViewModelLazy by hand, scoped to this fragment's own viewModelStore and using the
     * factory from ViewModelFactoryProvider. Nothing is created here: the store and extras
     * producers only run on the first read of viewModel. The owner lazy uses
     * LazyThreadSafetyMode.NONE, so it has no synchronization.
     */
    init {
        val ownerProducer = { this }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        viewModelLazy = ViewModelLazy(
            viewModelClass = ProductViewModel::class,
            storeProducer = { owner.value.viewModelStore },
            factoryProducer = ViewModelFactoryProvider(1, this),
            extrasProducer = { owner.value.defaultViewModelCreationExtras }
        )
    }

    /**
     * The first read creates the view model or fetches it from the fragment's store.
     * Fragment.getViewModelStore throws while the fragment is not attached, so the first read must
     * come after attachment.
     */
    val viewModel: ProductViewModel get() = viewModelLazy.value
    // endregion

    private lateinit var priceView: EosUiListItemCartProduct
    private var emptyView: View? = null

    private lateinit var btnProceed: EosUiButton
    private lateinit var btnUnregistered: EosUiButton
    private lateinit var btnFavoriteSave: EosUiButton
    private lateinit var btnFavoriteAdd: EosUiButton
    private var navigationGroup: ViewGroup? = null
    private lateinit var quickCheckoutContainer: QuickCheckOutContainer
    private lateinit var customerConsentView: CustomerConsentView

    /**
     * onInspectionStarted sets this to true and onInspectionFinished sets it back to false. While
     * it is true, validateProductLocal refuses the purchase with a dialog.
     */
    private var inspectionInProgress = false

    private var locationHelper: LocationHelper? = null
    private var dialog: AlertDialog? = null
    private var progressContainer: LinearLayout? = null

    /**
     * When true, addToCartOrUpdate stores the prepared cart product in the view model before
     * validating it.
     */
    private var addToCartOnChange = true

    var tracker: Tracker? = null
    lateinit var favoriteManagerFactory: FavoriteManagerFactory
    private var favoriteManager: FavoriteManager? = null
    lateinit var mobileShopSession: MobileShopSession
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper

    private var fieldHandler: LayoutFieldHandler? = null

    private var layoutBlockHolder: LayoutBlockHolder? = null

    private var shouldRefresh = true

    /**
     * Set to the product's trackingName when the product arrives in onViewCreated. It is sent as
     * the tracking event of the continue button.
     */
    private var trackingTag = ""

    /**
     * Only counted once productLoaded is true. It is kept across recreation through
     * LOCAL_CHANGES_KEY, and in onCreateView it stops the cart context's copy of the product from
     * replacing local edits.
     */
    private var fieldsChanged = false    // whether the fields were changed in some way

    /**
     * Reset to false for every new view in onCreateView, and set to true only after the form has
     * been built and filled. It gates requestPrice, the fieldsChanged flag and the deferral in
     * onActivityResult.
     */
    private var productLoaded = false

    private lateinit var scrollView: ScrollView
    private var inflationArea: ViewGroup? = null

    /**
     * Stores the identifier as JSON under "product_identifier" together with the guid. onCreate
     * parses them back and starts loadProduct with them.
     */
    constructor(productIdentifier: ProductIdentifier, guid: String?) : this() {
        argumentsBundle.putString("product_identifier", productIdentifier.toJson())
        argumentsBundle.putString(GUID_KEY, guid)
    }

    /**
     * Stores the ticket action as a Parcelable, which onCreate passes to setProductByTicketAction.
     */
    constructor(ticketAction: TicketAction) : this() {
        argumentsBundle.putParcelable(TICKET_ACTION_KEY, ticketAction)
    }

    /**
     * Wraps the current value of cartContextFlow in a new ProductCartContextHolder on every call.
     * The holder is a snapshot, so later emissions of the flow do not change it.
     */
    override fun getCartContext(): CartContextHolder {
        val value = viewModel.cartContextFlow.value
        val holder = ProductCartContextHolder()
        holder.contextValue = value
        return holder
    }

    /**
     * Does nothing until a product has loaded. Id 0 shows the name error dialog and id 1 opens the
     * favourite dialog prefilled with the product name; both need the favoriteManager created in
     * onAttach. Any other id hands a SimilarFavoriteAction to fieldHandler.runValidated, which
     * needs the form to be built.
     */
    override fun onFavoriteAction(favoriteActionId: Int) {
        val product = viewModel.productState.value ?: return
        when (favoriteActionId) {
            0 -> {
                val errorDialog = createMessageDialog(
                    R.string.eos_ms_fav_prod_name_error,
                    favoriteManager!!.context
                )
                errorDialog.setTitle(R.string.eos_ms_fav_prod_name_error_title)
                errorDialog.show()
            }
            1 -> favoriteManager!!.createFavoriteDialog(product.name).show()
            else -> fieldHandler!!.runValidated(SimilarFavoriteAction(this@ProductFragment2, product))
        }
    }

    /**
     * The view model saves its cart context first, and only then does the base reset run.
     */
    override fun resetCart() {
        viewModel.saveCartContext()
        super.resetCart()
    }

    override fun onInspectionFinished() {
        inspectionInProgress = false
    }

    /**
     * The button is visible only when all five conditions hold: the backend enables unregistered
     * purchase, the price response is valid, the cart context is not an anonymous checkout, nobody
     * is logged in, and the product allows anonymous purchase. A logged-in session, for example,
     * always hides it.
     */
    fun updateUnregisteredButton(unregistered: Boolean, valid: Boolean) {
        btnUnregistered.visibility = if (BackendManager.getActiveBackend().isUnregisteredPurchaseEnabled()
            && valid && !currentCartContext.isAnonymousCheckout() && !mobileShopSession.isLoggedIn() && unregistered
        ) View.VISIBLE else View.GONE
    }

    /**
     * Clears the focus of the field being edited, tracks the tap and validates with QUICKCHECKOUT.
     * continuePurchase maps that type to loadCartAndContinue.
     */
    override fun onQuickBuyClicked(type: QuickCheckOutContainer.QuickBuyButtonType) {
        activity?.currentFocus?.clearFocus()
        Tracker.getInstance().trackEvent(getString(R.string.eos_ms_tickeos_tracking_product_button_quick_checkout))
        validateProductLocal(ValidationEventType.QUICKCHECKOUT)
    }

    /**
     * If the last response's summary has required items and customer consent is disabled, the cart
     * is reset instead of continued. Otherwise the method builds a checkout body from the current
     * cart context, shows progress and compares the context with that body to decide whether the
     * cart must be updated. It then runs the price request with a QuickBuyCallback. The
     * cartResponse argument is only handed on to that callback.
     */
    fun loadCartAndContinue(cartResponse: CartResponse?) {
        val currentResponse = viewModel.cartContextFlow.value.cartResponse
        val items = currentResponse?.cartContent?.summary?.layoutBlocks ?: emptyList()
        if (CartSummaryHelper.filterRequiredItems(items).size > 0
            && !BackendManager.getActiveBackend().isCustomerConsentEnabled()
        ) {
            resetCart()
        } else {
            val cartBody = buildCheckoutBody()
            showProgress()
            val cartContext = getCartContext().cartContext
            val updateRequired = BaseProductFragment.isCartUpdateRequired(
                getCartContext().cartContext,
                cartBody
            )
            viewModel.runCartPriceRequest(
                cartContext,
                cartBody,
                updateRequired,
                mActivity.getScreenNavigator(),
                QuickBuyCallback(this, cartBody, cartResponse)
            )
        }
    }

    /**
     * Collects the form's values into a ServiceRequest and maps them through Gson onto a
     * CartProduct. It then adds the guid, the anonymous flag, the validity origin, the sub
     * products and perhaps a device binding token, and stores the result in the view model.
     * Without a field handler it returns an empty CartProduct and stores nothing. updateFields is
     * only passed on to collectValues.
     */
    fun buildCartProduct(updateFields: Boolean): CartProduct {
        if (fieldHandler != null) {
            val params = ServiceRequest()
            fieldHandler?.collectValues(params, false, updateFields)

            val cartProduct = JsonMapper.gson.fromJson(params.toJsonObject(), CartProduct::class.java)
            cartProduct.setGuid(viewModel.guidFlow.value)
            cartProduct.setAnonymousPurchase(
                viewModel.productState.value?.isAnonymousPurchasable() ?: false
            )

            if (viewModel.validityHintStateFlow.value != null) {
                cartProduct.setOrigin(viewModel.validityHintStateFlow.value!!)
            }

            // If the form yields no sub products, the ones of the product already stored in the
            // view model are kept.
            if (cartProduct.subProducts == null) {
                cartProduct.setSubProducts(viewModel.findCartProduct()?.subProducts)
            } else {
                // carry the stored parameters of already known sub products over to the new ones
                val mergedMap = cartProduct.subProducts?.map { entry ->
                    val currentCartProduct = entry.value
                    val storedEntries = viewModel
                        .findCartProduct()
                        ?.subProducts?.get(entry.key)
                        ?.params
                        ?.members?.entries
                        ?: emptySet()
                    for (storedEntry in storedEntries) {
                        currentCartProduct.params.put(storedEntry.value, storedEntry.key)
                    }
                    Pair(entry.key, currentCartProduct)
                }?.toMap()
                cartProduct.setSubProducts(mergedMap)
            }

            // A token is only attached when the backend enables device binding, the loaded product
            // requires it and the backend returns a binding. The comparison on the next lines is
            // true exactly when deviceBinding is not null.
            if (BackendManager.getActiveBackend().isDeviceBindingEnabled()) {
                val productModel = viewModel.productState.value
                if (productModel != null && productModel.requiresDeviceBinding()) {
                    val deviceBinding = BackendManager.getActiveBackend().getDeviceBinding(context)
                    if ((if (deviceBinding != null) BarcodeType.SECURE else BarcodeType.UNAVAILABLE) == BarcodeType.SECURE) {
                        cartProduct.setDeviceBindingToken(deviceBinding!!.token)
                    }
                }
            }
            // The product is stored before it is returned, so a following findCartProduct,
            // requestCartPrice or onSaveInstanceState sees the new values.
            viewModel.addOrUpdateCartProduct(cartProduct)
            return cartProduct
        }
        return CartProduct()
    }

    /**
     * Reads one snapshot of the cart context. The cart content comes from the cart body, while the
     * token and total come from the last response, so a context without a response gives a null
     * token, a null total and no summary items. The payment id and parameters come from the
     * selected payment method, and the summary's layout blocks are applied last.
     */
    fun buildCheckoutBody(): CheckoutBody {
        val cartContext = viewModel.cartContextFlow.value
        val checkoutBody = CheckoutBody()
        checkoutBody.setCartContent(cartContext.cartBody.cartContent)
        checkoutBody.setCartToken(cartContext.cartResponse?.cartToken)
        checkoutBody.setTotalPrice(cartContext.cartResponse?.cartContent?.totalPrice)
        checkoutBody.setPaymentMethodId(cartContext.paymentMethod?.paymentMethodId)
        val paymentParams = HashMap<String, String>(2)
        PaymentParamsHelper.fillPaymentParams(mActivity, cartContext.paymentMethod, paymentParams)
        checkoutBody.setPaymentParams(paymentParams)

        val items = cartContext.cartResponse?.cartContent?.summary?.layoutBlocks ?: emptyList()
        CartSummaryHelper.applyItems(checkoutBody, items)

        return checkoutBody
    }

    /**
     * Before the product has loaded, the form is not built yet, so the call only logs and returns.
     * Otherwise buildCartProduct stores the raw values, the product's data and display preparation
     * are applied, and the result is stored again before the view model is asked for a price.
     */
    fun requestPrice() {
        if (!productLoaded) {
            Logger.log("ProductFragment", "requestPrice called before product loaded")
            return
        }

        val cartProduct = buildCartProduct(false)
        val productModel = viewModel.productState.value
        if (productModel != null) {
            cartProduct.applyProduct(requireContext(), productModel)
            cartProduct.prepareForDisplay(requireContext())
            viewModel.addOrUpdateCartProduct(cartProduct)
            viewModel.requestCartPrice()
        }
    }

    /**
     * Re-enables the fields that showProgress disabled, then shows the errors on the fields; null
     * is treated as an empty list.
     */
    fun showErrors(errors: List<AccountError>?) {
        setFieldsDisabled(false)
        fieldHandler?.setErrors(errors ?: emptyList())
    }

    /**
     * Turns off toolbar navigation and every field of every block view. Before the form is built,
     * only the toolbar is affected.
     */
    fun setFieldsDisabled(disabled: Boolean) {
        toolbar().setNavigationEnabled(!disabled)
        if (layoutBlockHolder != null) {
            val list: List<LayoutBlockView>? = layoutBlockHolder!!.blockViews
            if (list != null) {
                for (field in list) {
                    field.setLayoutFieldViewsDisabledTemporary(disabled)
                }
            }
        }
    }

    /**
     * Saves the cart context first so that the payment selection screen starts from the current
     * cart, then pushes that screen with the tag "PaymentListFragment".
     */
    fun openPaymentList() {
        viewModel.saveCartContext()
        mActivity.getScreenNavigator().addFragment(PaymentSelectionFragment(0, false), null, true, "PaymentListFragment")
    }

    /**
     * The consent view is shown only when the backend enables customer consent and a response
     * exists; otherwise it is hidden. After binding the response, at most one hint is added. The
     * consent text is added if the payment method has one, it has not been accepted and the switch
     * allows it. Otherwise, for a PayPal or Google Pay wallet with account info, the text is "name
     * (info)", for example "X (1234)".
     */
    fun updateCustomerConsent(freshResponse: CartResponse?) {
        if (BackendManager.getActiveBackend().isCustomerConsentEnabled() && freshResponse != null) {
            customerConsentView.visibility = View.VISIBLE

            val activePaymentMethod = viewModel.cartContextFlow.value.paymentMethod
            val cartPaymentMethod = viewModel.cartContextFlow.value.paymentMethod
            val cartPaymentValue =
                if (cartPaymentMethod != null && cartPaymentMethod.hasAccountInfo()) {
                    cartPaymentMethod.displayName
                        .toString() + " (" + cartPaymentMethod.accountInfo + ")"
                } else {
                    ""
                }
            val productIdentifier = viewModel.productState.value!!.productIdentifier
            val id = FieldIdentifier(productIdentifier, "fields", "personalization_switch")
            val field = fieldHandler!!.findField(id)
            // the hint is hidden only while the personalization switch holds a defined "false" value
            val switchValueDefined =
                !(field != null && field.viewType?.value != null
                        && !field.viewType?.value.toBoolean()
                        && field.viewType?.value != "-1")

            customerConsentView.bind(mActivity, freshResponse)
            if (activePaymentMethod != null && activePaymentMethod.hasConsentText() && !BroadcastRegistry.get(customerConsentView.context)
                    .preferences.hasAcceptedConsent() && switchValueDefined
            ) {
                val text: TextView = EosUiText(customerConsentView.context)
                text.setTextAppearance(R.style.EosUiTextAppearance_Body4)
                text.gravity = Gravity.CENTER
                text.text = activePaymentMethod.consentText
                customerConsentView.hintContainer.addView(text)
                customerConsentView.hintContainer.visibility = View.VISIBLE
            } else if (activePaymentMethod != null && activePaymentMethod.isWallet() && activePaymentMethod.hasAccountInfo() &&
                (activePaymentMethod.provider.equals(
                    "paypal",
                    ignoreCase = true
                ) || activePaymentMethod.paymentMethodId.equals(
                    "logpay_wallet_google_pay",
                    ignoreCase = true
                ))
            ) {
                val text: TextView = EosUiText(customerConsentView.context)
                text.setTextAppearance(R.style.EosUiTextAppearance_Body4)
                text.gravity = Gravity.CENTER
                text.text = cartPaymentValue
                customerConsentView.hintContainer.addView(text)
                customerConsentView.hintContainer.visibility = View.VISIBLE
            }
        } else {
            customerConsentView.visibility = View.GONE
        }
    }

    /**
     * The guards run in order: no context, no form or product or a blocked product, then a ticket
     * inspection in progress. Each one ends the quick checkout loading state so the button does
     * not stay busy. The coroutine then waits for the price response and checks in order for
     * invalid fields, then service errors, then an unconfirmed similar purchase. Only if none is
     * found does it build and add the cart product.
     */
    fun validateProductLocal(eventType: ValidationEventType) {
        if (context == null) {
            Logger.log("ProductFragment", "validateProductLocal: called in invalid state")
            quickCheckoutContainer.resetLoadingState()
            return
        }

        if (fieldHandler == null || viewModel.productState.value == null || viewModel.productState.value!!.isPurchaseBlocked()) {
            quickCheckoutContainer.resetLoadingState()
            return
        }

        if (inspectionInProgress) {
            createStatusDialog(
                mActivity,
                R.string.eos_ms_dialog_ticket_inspection_in_progress_title,
                R.string.eos_ms_dialog_ticket_inspection_in_progress_buy
            ).show()
            quickCheckoutContainer.resetLoadingState()
            return
        }

        // Runs in the view's lifecycle scope, so destroying the view cancels it. The
        // CancellationException is rethrown for that reason instead of being shown as an error
        // dialog.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val cartResponse = viewModel.getCartPriceResponse()

                if (fieldHandler!!.hasInvalidFields()) {
                    KeyboardHelper.hide(activity)
                    ViewHelper.scrollToFirstError(fieldHandler, scrollView)
                    quickCheckoutContainer.resetLoadingState()
                    return@launch
                }

                val errors = collectErrors(cartResponse, viewModel.guidFlow.value)
                if (!errors.isEmpty()) {
                    KeyboardHelper.hide(activity)
                    showErrors(errors)
                    ViewHelper.scrollToFirstError(fieldHandler, scrollView)
                    quickCheckoutContainer.resetLoadingState()
                    return@launch
                }

                val currentCartProduct: CartProduct? =
                    cartResponse.cartContent?.findCartProduct(viewModel.guidFlow.value)
                // The similar-purchase dialog path leaves the loading state on; only the dialog's
                // neutral button ends it.
                if (currentCartProduct != null) {
                    if (currentCartProduct.isSimilarPurchase() && !currentCartProduct.isSimilarPurchaseConfirmed() && activity != null) {
                        showSimilarPurchaseDialog(this@ProductFragment2, eventType)
                        return@launch
                    }
                }

                addToCartOrUpdate(eventType, buildCartProduct(false))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                createErrorDialog(requireContext(), e).show()
            }
        }
    }

    /**
     * Does nothing while no product is loaded, and cartProduct must not be null. The product's
     * data, tracking name and purchase label are applied, and the tap is tracked. The product is
     * stored if addToCartOnChange is set, then validated with the event type, and the purchase
     * continues.
     */
    fun addToCartOrUpdate(eventType: ValidationEventType, cartProduct: CartProduct?) {
        val productModel = viewModel.productState.value ?: return

        cartProduct!!.applyProduct(requireContext(), productModel)
        cartProduct.setTrackingName(productModel.trackingName)
        cartProduct.setPurchaseLabel(productModel.purchaseLabel)

        viewModel.trackCartProduct(
            getString(R.string.eos_ms_tickeos_tracking_add_product_to_cart),
            cartProduct
        )

        if (addToCartOnChange) {
            viewModel.addOrUpdateCartProduct(cartProduct)
        }

        cartProduct.prepareForDisplay(requireContext())

        viewModel.validateCartProduct(eventType)
        continuePurchase(eventType)
    }

    /**
     * Every change asks for a new price. A change reported while onViewCreated fills the form,
     * before productLoaded is set, neither marks the fields as changed nor gets past
     * requestPrice's guard.
     */
    override fun onFieldValueChanged(layoutFieldView: LayoutField) {
        if (context == null) {
            Logger.log("ProductFragment", "onFieldValueChanged: called in invalid state")
            return
        }

        if (productLoaded) {
            fieldsChanged = true
        }

        requestPrice()
    }

    override fun onInspectionStarted(result: ValidationResult) {
        inspectionInProgress = true
    }

    /**
     * Returning false leaves back presses to the default handling.
     */
    public override fun interceptsBackPress(): Boolean {
        return false
    }

    /**
     * The child ExternalProductFragment reports its product here, and it is written straight into
     * the view model's product flow.
     */
    override fun onExternalProductLoaded(product: ProductModel) {
        viewModel.productModelFlow.value = product
    }

    /**
     * When the fragment is not resumed, onResume runs the same check later.
     */
    override fun onPermissionGranted(permission: String) {
        super.onPermissionGranted(permission)
        if (isResumed) {
            checkFieldPermissions()
        }
    }

    /**
     * The contact map is turned into a request through Gson and restored into the form. It is
     * ignored while the form is not built.
     */
    override fun onContactFilled(contactData: HashMap<String, String>) {
        val params = JsonMapper.gson.toJsonTree(contactData).asRequest()
        if (fieldHandler != null) {
            fieldHandler!!.restore(params)
        }
    }

    /**
     * The base class always sees the result, whether or not a field handler exists.
     */
    override fun onFieldActivityResult(
        ident: FieldIdentifier,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (fieldHandler != null) {
            fieldHandler!!.onFieldActivityResult(ident, requestCode, resultCode, data)
        } else {
            Logger.log("ProductFragment", "onFieldActivityResult: fieldhandler is not created")
        }
        super.onFieldActivityResult(ident, requestCode, resultCode, data)
    }

    override fun onPaymentListRequested() {
        openPaymentList()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        toolbar().reset()
        toolbar().setTitle(R.string.eos_ms_headline_product)
    }

    /**
     * Results that arrive without a context are dropped. Results that arrive before the fragment
     * is resumed and the product is loaded are passed to deferActivityResult. For request code 29
     * with RESULT_OK, the current checkout body is attached to the result intent, which then must
     * not be null, before the field handler and the base class receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (context == null) {
            Logger.log("ProductFragment", "onActivityResult: called in invalid state")
            return
        }
        if (!isResumed || !productLoaded) {
            deferActivityResult(requestCode, resultCode, data)
            return
        }
        if (requestCode == 29 && resultCode == Activity.RESULT_OK) {
            val extra = Bundle()
            val checkoutBody = buildCheckoutBody()
            extra.putParcelable(BaseProductFragment.CHECKOUT_BODY_KEY, checkoutBody)
            data!!.putExtra(BaseFragment.EXTRA_RESULT_BUNDLE, extra)
        }

        if (fieldHandler != null) {
            fieldHandler!!.onActivityResult(requestCode, resultCode, data)
        } else {
            Logger.log("ProductFragment", "onActivityResult: field handler is not initialized")
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Injection must come first: favoriteManagerFactory is a lateinit field and would throw if it
     * were read before being set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        BroadcastRegistry.get(context).inject(this)
        favoriteManager = favoriteManagerFactory.create(context)
    }

    /**
     * Continue first switches an anonymous session to no account type when the product cannot be
     * bought anonymously, then validates. Unregistered purchase switches to anonymous, stores a
     * cart context whose copied body is flagged anonymous, shows loading on its button and
     * validates with ANONYMOUS. The favourite buttons need the form to be built.
     */
    override fun onClick(v: View) {
        if (activity != null) {
            requireActivity().currentFocus?.clearFocus()
        }
        val id = v.id

        when (id) {
            R.id.btn_continue -> {
                Tracker.getInstance().trackEvent(trackingTag)

                val productModel = viewModel.productState.value
                if (productModel != null && !productModel.isAnonymousPurchasable() && mobileShopSession.getAuthenticationType() == AuthenticationType.ANONYMOUS) {
                    mobileShopSession.useAccountType(AuthenticationType.NONE)
                }
                validateProductLocal(ValidationEventType.CONTINUE)
            }

            R.id.btn_buy_unregistered -> {
                Tracker.getInstance().trackEvent(getString(R.string.eos_ms_tickeos_tracking_product_button_unregistered))
                mobileShopSession.useAccountType(AuthenticationType.ANONYMOUS)
                val cartContext = viewModel.cartContextFlow.value
                val cartBody = viewModel.cartContextFlow.value.cartBody.copy().apply {
                    cartContent.anonymous = true
                }
                viewModel.setCartContext(cartContext.copy(cartBody))
                btnUnregistered.setLoading(true)
                validateProductLocal(ValidationEventType.ANONYMOUS)
            }

            R.id.tickeos_favorite_save_button ->
                fieldHandler!!.runValidated(
                    FavoriteSaveAction(
                        this@ProductFragment2
                    )
                )

            R.id.tickeos_favorite_add_button ->
                fieldHandler!!.runValidated(
                    FavoriteAddAction(
                        this@ProductFragment2
                    )
                )
        }
    }

    /**
     * Restores the saved cart context, cart product with its guid, and fieldsChanged first. It
     * then reads origin and guid from the arguments and checks the product sources in a fixed
     * order, where the first key present wins. Last, it registers for location updates if
     * inspection detection is enabled and coarse location is granted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments

        if (savedInstanceState != null) {
            val cartContext = BundleCompat.getParcelable(
                savedInstanceState,
                QUICKBUY_CONTEXT_KEY,
                CartContext::class.java
            )

            if (cartContext != null) {
                viewModel.setCartContext(cartContext)
            }
            val state = BundleCompat.getParcelable(
                savedInstanceState,
                CART_PRODUCT_STATE,
                CartProduct::class.java
            )
            if (state != null) {
                state.guid?.let {
                    viewModel.setGuid(it)
                }
                viewModel.addOrUpdateCartProduct(state)
            }

            fieldsChanged = savedInstanceState.getBoolean(LOCAL_CHANGES_KEY)
        }

        if (args != null) {
            if (args.containsKey("origin")) {
                val origin = args.getString("origin")
                if (origin != null) {
                    viewModel.setValidityHintState(origin)
                }
            }

            if (args.containsKey(GUID_KEY)) {
                val guid = args.getString(GUID_KEY)
                if (guid != null) {
                    viewModel.setCartContext(currentCartContext.copy())
                    viewModel.setGuid(guid)
                }
            }

            if (args.containsKey("product_identifier")) {
                val productIdentifier = JsonMapper.gson.fromJson(
                    args.getString("product_identifier"),
                    ProductIdentifier::class.java
                )

                // The cart product from the arguments is only taken on a fresh start, since on
                // recreation the saved state has already restored it.
                if (savedInstanceState == null) {
                    val cartProductJson = args.getString(CART_PRODUCT_ARG)
                    if (cartProductJson != null) {
                        viewModel.addOrUpdateCartProduct(
                            JsonMapper.gson.fromJson(
                                cartProductJson,
                                CartProduct::class.java
                            )
                        )
                    }
                }
                viewModel.loadProduct(productIdentifier!!)

                val guid = args.getString(GUID_KEY)
                if (guid != null) {
                    viewModel.setGuid(guid)
                }
            } else if (args.containsKey(FAVOURITE_ID_KEY)) {
                // Bundle.getLong and getInt return the -1 default when the stored value is missing
                // or of another type.
                viewModel.loadFavorite(args.getLong(FAVOURITE_ID_KEY, -1L))
            } else if (args.containsKey(PERSONAL_TOPSELLER_ID_KEY)) {
                viewModel.loadTopseller(args.getInt(PERSONAL_TOPSELLER_ID_KEY, -1))
            } else if (args.containsKey(TICKET_ACTION_KEY)) {
                BundleCompat.getParcelable(args, TICKET_ACTION_KEY, TicketAction::class.java)?.let {
                    viewModel.setProductByTicketAction(it)
                }
            } else if (args.containsKey(CART_PRODUCT_ARG)) {
                val cartProduct =
                    BundleCompat.getParcelable(args, CART_PRODUCT_ARG, CartProduct::class.java)
                cartProduct?.let {
                    viewModel.loadProduct(cartProduct.productIdentifier)
                }
            } else if (args.containsKey("de.rendavia.mticket.TickeosLibrary.PRODUCT")) {
                viewModel.loadLibraryProduct(args)
            } else if (args.containsKey("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT")) {
                viewModel.loadSimpleProduct(args)
            } else if (args.containsKey("EXTERNAL_BASE_PRODUCT")) {
                viewModel.loadExternalProduct(args)
            } else if (args.containsKey("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT")) {
                // No product is loaded here: a copy of the arguments, flagged with
                // RELATION_PRODUCT_KEY, goes to a child ExternalProductFragment added without a
                // container, which reports back through onExternalProductLoaded.
                val externalProductFragment = ExternalProductFragment()
                val fragmentArguments = Bundle(args)
                fragmentArguments.putBoolean(ExternalProductFragment.RELATION_PRODUCT_KEY, true)
                externalProductFragment.arguments = fragmentArguments
                childFragmentManager.beginTransaction()
                    .add(externalProductFragment, "ExternalProductFragment")
                    .commit()
            } else {
                Logger.log(
                    "ProductFragment",
                    "ProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object"
                )
            }
        } else {
            Logger.log(
                "ProductFragment",
                "ProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object"
            )
        }

        if (context != null && BackendManager.getActiveBackend().isInspectionDetectionEnabled()
            && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            val helper = LocationHelper.getInstance()
            locationHelper = helper
            helper?.register(activity, this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A new view has an empty inflation area, so the form is rebuilt in onViewCreated. Until
        // then, requestPrice and onActivityResult treat the product as not loaded.
        productLoaded = false

        val view = inflater.inflate(R.layout.eos_ms_fragment_product, container, false)
        if (!view.isInEditMode) {
            scrollView = view.findViewById(R.id.tickeos_product_parent_view)
            inflationArea = view.findViewById(R.id.tickeos_product_inflation_area)
            navigationGroup = view.findViewById(R.id.grp_navigation)
            quickCheckoutContainer = view.findViewById(R.id.eos_quickcheckout_container)
            quickCheckoutContainer.setCallback(this)
            btnProceed = view.findViewById(R.id.btn_continue)
            btnProceed.setOnClickListener(this)
            btnUnregistered = view.findViewById(R.id.btn_buy_unregistered)
            btnUnregistered.setOnClickListener(this)
            emptyView = view.findViewById(R.id.empty)
            customerConsentView = view.findViewById(R.id.customer_consent_view)
            btnFavoriteSave = view.findViewById(R.id.tickeos_favorite_save_button)
            btnFavoriteSave.setOnClickListener(this)
            btnFavoriteAdd = view.findViewById(R.id.tickeos_favorite_add_button)
            btnFavoriteAdd.setOnClickListener(this)
            priceView = view.findViewById(R.id.tickeos_navigation_price)
            progressContainer = view.findViewById(R.id.progressContainer)
            // Removes the delete icon from the price item shown on this screen.
            priceView.deleteProductButton.setIconDrawable(null)
        }

        // take over the product of the current cart context unless the fields were changed locally
        val cartProduct = currentCartContext.cartBody.cartContent.findCartProduct(viewModel.guidFlow.value)
        // The cart's copy is taken only for a change on an existing product whose guid is found in
        // the cart, and only if the user has not edited the fields.
        if (!fieldsChanged
            && viewModel.isChangeOnExistingProductFlow.flow.value && cartProduct != null
        ) {
            viewModel.addOrUpdateCartProduct(cartProduct)
        }

        // The menu provider is tied to the view lifecycle and is only active from STARTED.
        requireActivity().addMenuProvider(
            ScreenMenuProvider(),
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )

        return view
    }

    /**
     * Unregisters from location updates, releases the field handler and drops the favourite
     * manager, which onAttach creates anew.
     */
    override fun onDestroy() {
        if (locationHelper != null) {
            locationHelper!!.unregister(context, this)
        }
        if (fieldHandler != null) {
            fieldHandler!!.destroy()
        }
        favoriteManager = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Ends the quick checkout loading state so that the button is not still busy when the screen
     * returns.
     */
    override fun onPause() {
        if (fieldHandler != null) {
            fieldHandler!!.pause()
        }
        quickCheckoutContainer.resetLoadingState()
        super.onPause()
    }

    /**
     * Resumes the fields and checks their permissions. It then tracks the screen and, if this
     * screen's cart product exists, applies the loaded product to it before tracking it.
     */
    override fun onResume() {
        super.onResume()
        if (fieldHandler != null) {
            fieldHandler!!.resume()
            checkFieldPermissions()
        }
        Tracker.getInstance().trackScreen(activity, getString(R.string.eos_ms_tickeos_tracking_view_product))
        val productModel = viewModel.productState.value
        if (productModel != null) {
            val cartProduct = viewModel.findCartProduct()
            if (cartProduct != null) {
                cartProduct.applyProduct(requireContext(), productModel)

                viewModel.trackCartProduct(
                    getString(R.string.eos_ms_tickeos_tracking_view_product_cart),
                    cartProduct
                )
            }
        }
    }

    /**
     * The cart product, fieldsChanged and cart context written here are read back by onCreate
     * under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CART_PRODUCT_STATE, viewModel.findCartProduct())
        outState.putBoolean(LOCAL_CHANGES_KEY, fieldsChanged)
        outState.putParcelable(QUICKBUY_CONTEXT_KEY, viewModel.cartContextFlow.value)

        if (fieldHandler != null) {
            fieldHandler!!.saveState(outState)
        }
    }

    /**
     * Collects the flows only while the view is STARTED and restarts collecting after each stop.
     * The price and the failure flows run as child coroutines, and the product flow is collected
     * in the block itself.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.cartContextFlow.collect { showPrice(it.cartResponse) } }
                launch { viewModel.pendingProducts.collect(::showProductFailure) }
                viewModel.productState.collect { productModel ->
                    if (productModel != null) {
                        // The form is built (and filled from the cart's product) before it counts as loaded.
                        if (layoutBlockHolder?.container !== inflationArea) {
                            layoutBlockHolder = LayoutBlockHolder(this@ProductFragment2, inflationArea as LinearLayout, false)
                            layoutBlockHolder!!.bind(productModel.blocks)
                            fieldHandler = LayoutFieldHandler(mActivity, inflationArea as LinearLayout, this@ProductFragment2)
                            // The new field handler also becomes the base class's mainPresenter.
                            mainPresenter = fieldHandler
                            viewModel.findCartProduct()?.let { fieldHandler!!.restore(JsonMapper.gson.toJsonTree(it).asRequest()) }
                        }
                        productLoaded = true
                        trackingTag = productModel.trackingName
                        requestPrice()
                    }
                }
            }
        }
    }

    /** A product that could not be loaded: its error, shown once. */
    private fun showProductFailure(event: Event<ProductResult>?) {
        // Null events and results that are not errors are ignored. Clearing content consumes the
        // event, so a later collection does not show the dialog again.
        val result = event?.content as? ProductResult.Error ?: return
        event.content = null
        createErrorDialog(requireContext(), result.error).show()
    }

    /** A quick checkout goes on to the payment selection, any other purchase to the cart summary. */
    private fun continuePurchase(eventType: ValidationEventType) {
        if (eventType == ValidationEventType.QUICKCHECKOUT) {
            // The quick checkout continues from the last response held in the cart context.
            loadCartAndContinue(viewModel.cartContextFlow.value.cartResponse)
        } else {
            showFragment(SummaryFragment(), null)
        }
    }

    /** Shows the service's price of this screen's product, and what depends on the price. */
    private fun showPrice(response: CartResponse?) {
        // The price is looked up by this screen's guid, and a missing product formats a null
        // price. A null response gives valid = false, because hasErrors() == false is only true
        // for a response without errors, so the unregistered button is hidden.
        val product = response?.cartContent?.findCartProduct(viewModel.guidFlow.value)
        priceView.setPrice(PriceFormatter.format(product?.price, product?.currency))
        updateUnregisteredButton(viewModel.productState.value?.isAnonymousPurchasable() == true, response?.hasErrors() == false)
        updateCustomerConsent(response)
    }

    /**
     * Besides the base behaviour, hides the progress container and re-enables the fields.
     */
    override fun hideProgress() {
        super.hideProgress()
        progressContainer?.visibility = View.GONE
        setFieldsDisabled(false)
    }

    /**
     * Besides the base behaviour, shows the progress container and disables the fields and toolbar
     * navigation while a request runs.
     */
    override fun showProgress() {
        super.showProgress()
        progressContainer?.visibility = View.VISIBLE
        setFieldsDisabled(true)
    }
}
