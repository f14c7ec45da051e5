/*
 * Runs the login screen in one of five modes: plain sign-in, password confirmation, two
 * purchase-entry modes and purchase confirmation, all picked by the view model's loginState.
 * onCreateView inflates the layout, prefills the username and wires the text watcher and click
 * listeners. onViewCreated then collects up to four view-model flows (state, results, errors and
 * the server list) while the view is at least STARTED, and reshapes buttons, labels and titles to
 * match. Taps and keyboard actions funnel into onClick, whose login ids call attemptLogin; it
 * validates the fields, locks the inputs and calls the view model's login. Results come back
 * through the flows, unlock the inputs and either show an error dialog or run onLoginSucceeded,
 * which notifies loginCallbacks and may post a fragment result and finish.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiCheckbox
import eos.uptrade.ui_components.EosUiInputPassword
import eos.uptrade.ui_components.EosUiTextInput
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Implements the click, editor, server-selection and password-reset listeners itself, so views,
 * dialogs and helper click classes all call back into this one instance.
 */
class LoginFragment : BaseProductFragment(), View.OnClickListener, TextView.OnEditorActionListener,
    ServerSelectedListener, PasswordResetListener {
    /**
     * Built through LoginViewModelFactoryProducer with this fragment; onResume,
     * allowsBackNavigation, onLoginSucceeded and the buy-unregistered branch all read the current
     * loginState value to decide what to do.
     */
    private val viewModel by viewModels<LoginViewModel>(factoryProducer = LoginViewModelFactoryProducer(this))
    /**
     * Optional; when null, login success and buy-unregistered skip the callback and the extra
     * locking, but still run the result-and-finish logic.
     */
    var loginCallbacks: LoginCallbacks? = null
    /**
     * Supplies the last attempted username and the fingerprint checkbox preference, and stores the
     * skip-purchase choice; it must be set before onCreateView reads it.
     */
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper
    /**
     * Its lastUsername takes priority over the stored preference when prefilling; it also records
     * the account type and the skip-confirmation choice.
     */
    lateinit var shopSession: MobileShopSession
    /**
     * Holds the cart context that the buy-unregistered path copies, marks as anonymous and saves
     * back.
     */
    lateinit var cartContextStorage: CartContextStorage
    private lateinit var usernameInput: EosUiTextInput
    /**
     * Last value given to setInputsEnabled; onViewCreated reapplies it, so a recreated view keeps
     * the locked or unlocked state.
     */
    private var inputsEnabled = true
    /**
     * Cleared in both confirmation states; setInputsEnabled ANDs it in, so later unlocking does
     * not make the username editable again.
     */
    private var usernameEditable = true
    private lateinit var passwordInput: EosUiInputPassword
    private lateinit var skipPurchaseCheckbox: EosUiCheckbox
    /**
     * Set only when a payment-specific button replaces loginButton in PURCHASE_CONFIRMATION;
     * onEditorAction clicks it instead of loginButton whenever it is non-null.
     */
    private var purchaseButton: View? = null

    private lateinit var orRegisterDivider: View
    private lateinit var registerButton: EosUiButton
    private lateinit var buyUnregisteredButton: EosUiButton
    private lateinit var forgotPasswordButton: EosUiButton

    /**
     * Hosts the payment-specific button; it is emptied before each new button goes in, so repeated
     * state emissions do not stack buttons.
     */
    private lateinit var buttonContainer: FrameLayout

    /**
     * Mode-specific tracking event names set by the state collector; while null, attemptLogin and
     * the forgot-password branch fall back to the default login labels.
     */
    private var loginTrackingLabel: String? = null
    private var forgotPasswordTrackingLabel: String? = null

    /**
     * Created in onCreateView with this fragment, fed the server list by the view model, and shown
     * inside bottomSheet.
     */
    private lateinit var tConnectAdapter: TConnectAdapter

    private var tConnectRecycler: RecyclerView? = null
    /**
     * Built in onCreateView with the server-list layout as its content; onServerSelected dismisses
     * it and expects it to exist.
     */
    var bottomSheet: BottomSheetDialog? = null

    private lateinit var loginButton: EosUiButton

    /**
     * Two-part button shown in place of loginButton when the server list is non-empty; its primary
     * half logs in and its second half goes to ServerClick.
     */
    private lateinit var loginAndConnectButton: EosUiButton

    companion object {
        /**
         * Saved-state keys for the typed credentials, prefixed with the class name so they do not
         * collide with other entries in the same Bundle.
         */
        val USERNAME_KEY = "${LoginFragment::class.java.name}.username"
        val PASSWORD_KEY = "${LoginFragment::class.java.name}.password"
    }

    /**
     * Used by both confirmation states, where neither an anonymous purchase nor a new registration
     * applies.
     */
    private fun hideBuyAndRegisterButtons() {
        buyUnregisteredButton.visibility = View.GONE
        registerButton.visibility = View.GONE
    }

    /**
     * Back is blocked in LOGIN and both purchase-entry states, and allowed in the two confirmation
     * states or before any state exists (null).
     */
    override fun allowsBackNavigation(): Boolean =
        when (viewModel.loginState.value) {
            LoginState.LOGIN -> false
            LoginState.PASSWORD_CONFIRMATION -> true
            LoginState.PURCHASE -> false
            LoginState.PURCHASE_FORCE_REGISTERED -> false
            LoginState.PURCHASE_CONFIRMATION -> true
            null -> true
        }

    override fun onResume() {
        super.onResume()
        // Refreshes through the base class on every resume, before the screen is tracked and the
        // fingerprint prompt is considered for PURCHASE_CONFIRMATION.
        updateScreen()
        Tracker.getInstance().trackScreen(context as Activity?, getString(R.string.eos_ms_tickeos_tracking_view_login))

        if (viewModel.loginState.value == LoginState.PURCHASE_CONFIRMATION) {
            // offer fingerprint confirmation
            val fingerprintConfirmationChecked =
                sharedPrefsWrapper.getBoolean(PrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true)
            // All four must hold: the fingerprint permission is granted, the stored confirmation
            // checkbox is on (true when never stored), the app setting enables fingerprint, and
            // FingerprintUtil reports it available.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
                fingerprintConfirmationChecked &&
                AppSettings.get().isFingerprintEnabled &&
                FingerprintUtil.isAvailable(context)
            ) {
                // This fragment is passed for both listener parameters; the prompt is only shown
                // when the biometric manager reports BIOMETRIC_SUCCESS.
                val fingerprintPrompt = FingerprintPrompt(
                    activity,
                    this,
                    this
                )
                if (fingerprintPrompt.biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    // A missing prompt at this point is treated as a programming error and throws
                    // instead of being skipped.
                    val biometricPrompt = fingerprintPrompt.biometricPrompt
                        ?: throw RuntimeException("Biometric Prompt not initialised. Call buildBiometricPrompt() first")
                    biometricPrompt.authenticate(fingerprintPrompt.promptInfoBuilder.build())
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        BroadcastRegistry.get(context).inject(this)
        super.onAttach(context)
    }

    /**
     * Exposes the delegated viewModel to the JVM under the name loginViewModel; calls within this
     * class use it to start a login.
     */
    @JvmName("loginViewModel")
    private fun getViewModel(): LoginViewModel {
        return viewModel
    }

    /**
     * Takes the window token from the password field, so it only has an effect while that view is
     * attached.
     */
    private fun hideKeyboard() {
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(passwordInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive before the fragment is resumed are deferred, so views and the view
        // model are only touched once it is resumed.
        if (!isResumed) {
            deferActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 30) {
            if (resultCode == Activity.RESULT_OK) {
                val username = data?.getStringExtra("customerUsername")
                val password = data?.getStringExtra("customerPassword")
                // isGraphic needs at least one printable character. If both values pass, login
                // starts at once; if only the username passes, it is prefilled so the user can
                // type the password.
                if (username != null && TextUtils.isGraphic(username) &&
                    password != null && TextUtils.isGraphic(password)
                ) {
                    val loginData = LoginData(password, username)
                    // The second argument is the skip-purchase-confirmation flag that attemptLogin
                    // takes from the checkbox; here both it and the last flag are true.
                    getViewModel().login(LoginRequest(loginData), true, true)
                } else {
                    if (username != null && TextUtils.isGraphic(username)) {
                        usernameInput.setText(username)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Created first because the bottom-sheet recycler set up below needs it.
        tConnectAdapter = TConnectAdapter(this)

        val parent = inflater.inflate(R.layout.eos_ms_tickeos_fragment_login, container, false) as ViewGroup

        usernameInput = parent.findViewById(R.id.tickeos_login_email_input)
        // The username comes from the session's lastUsername, then the stored last attempt, then
        // an empty string; restored instance state further down overrides all of these.
        var username = shopSession.lastUsername
        if (username == null) {
            username = sharedPrefsWrapper.getString(PrefKey.LAST_LOGIN_ATTEMPT_USERNAME, "")
        }
        usernameInput.setText(username)
        // Both fields share textWatcher, so the login buttons are enabled only while both fields
        // hold text.
        usernameInput.editText.addTextChangedListener(textWatcher)

        passwordInput = parent.findViewById(R.id.tickeos_login_password_input)
        passwordInput.editText.addTextChangedListener(textWatcher)
        // Enter or Done on the password field goes to onEditorAction, which submits like a tap.
        passwordInput.editText.setOnEditorActionListener(this)
        skipPurchaseCheckbox =
            parent.findViewById(R.id.tickeos_skip_purchase_confirmation)

        forgotPasswordButton = parent.findViewById(R.id.tickeos_login_forgot_password_button)
            loginButton = parent.findViewById(R.id.tickeos_login_login_button)
            // Starts disabled; textWatcher and setInputsEnabled enable it once both fields are
            // filled.
            loginButton.isEnabled = false
            loginButton.visibility = View.VISIBLE
            loginButton.setOnClickListener(this)

            buyUnregisteredButton = parent.findViewById(R.id.tickeos_login_buy_unregistered_button)
            buyUnregisteredButton.setOnClickListener(this)

            registerButton = parent.findViewById(R.id.tickeos_login_register_button)
            registerButton.setOnClickListener(this)

            orRegisterDivider = parent.findViewById(R.id.tickeos_login_divider)

        //For T-Connect
        buttonContainer = parent.findViewById(R.id.button_container)
        loginAndConnectButton = parent.findViewById(R.id.tickeos_login_login_button_double)
        // Stays hidden until the server-list collector receives at least one server.
        loginAndConnectButton.visibility = View.GONE
        val buttonTwoPrimary = loginAndConnectButton.findViewById<View>(R.id.eos_ui_button_two_primary)
        // The primary half is found by id inside the two-part button; that id is one of the login
        // ids in onClick.
        buttonTwoPrimary?.setOnClickListener(this)

        bottomSheet = BottomSheetDialog(requireContext())
        // The second half goes to ServerClick with this fragment instead of to onClick.
        loginAndConnectButton.buttonTwo().setOnClickListener(ServerClick(this))

        forgotPasswordButton.setOnClickListener(this)

        // Inflated against parent only for its layout parameters (attach is false), then handed to
        // the bottom sheet as its content.
        val view = layoutInflater.inflate(
            R.layout.eos_ms_tickeos_fragment_login_tconnect_bottom_sheet, parent, false
        )

        tConnectRecycler = view.findViewById(R.id.tconnect_recycler)
        tConnectRecycler?.adapter = tConnectAdapter
        bottomSheet!!.setContentView(view)


        // Restored text replaces whatever was prefilled above, for the username and for the
        // password.
        if (savedInstanceState != null) {
            val savedUsername = savedInstanceState.getString(USERNAME_KEY)
            savedUsername?.let { usernameInput.setText(it) }
            val savedPassword = savedInstanceState.getString(PASSWORD_KEY)
            savedPassword?.let { passwordInput.setText(it) }
        }

        return parent
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only while visible; both values are trimmed of every leading and trailing
        // character at or below a space, the same rule attemptLogin applies.
        if (isVisible) {
            val username = usernameInput.text.toString().trim { it <= ' ' }
            outState.putString(USERNAME_KEY, username)
            val password = passwordInput.text.toString().trim { it <= ' ' }
            outState.putString(PASSWORD_KEY, password)
        }
    }

    override fun onPasswordResetResponse(response: ResponseWrapper<ResetResult>) {
        // Loading and progress are cleared for any response, but only a 200 status whose body has
        // a message shows a dialog; a 200 without a message is only logged.
        setButtonsLoading(false)
        ProgressUtil.hide(activity)
        if (response.statusCode == 200) {
            val message = response.body.message
            if (message != null) {
                createTextDialog(
                    requireContext(), message
                ).show()
            } else {
                Logger.log("LoginFragment", "Password reset response has no message")
            }
        }
    }

    /**
     * The username also needs usernameEditable, while the login buttons ignore the flag and follow
     * areCredentialsFilled. Example: in PURCHASE_CONFIRMATION with both fields filled, passing
     * true leaves the username disabled and enables both login buttons.
     */
    private fun setInputsEnabled(inputsEnabled: Boolean) {
        this.inputsEnabled = inputsEnabled
        usernameInput.isEnabled = inputsEnabled && usernameEditable
        passwordInput.isEnabled = inputsEnabled
        skipPurchaseCheckbox.isEnabled = inputsEnabled
        forgotPasswordButton.isEnabled = inputsEnabled

        purchaseButton?.let {
            it.isEnabled = inputsEnabled
        }
        val credentialsFilled = areCredentialsFilled()
        loginButton.isEnabled = credentialsFilled
        loginAndConnectButton.isEnabled = credentialsFilled

        buyUnregisteredButton.isEnabled = inputsEnabled

        //enable or disable RecyclerView
        tConnectRecycler?.let {
            // Locks or unlocks the server list together with the other inputs, when the recycler
            // exists.
            tConnectRecycler?.isEnabled = inputsEnabled
        }
    }

    private fun updateLoginMode(loginMode: Boolean) {
        // For example, PURCHASE_FORCE_REGISTERED passes false, so the button is hidden whatever
        // the settings are. With true, the app must allow anonymous purchase, ANONYMOUS_TYPE must
        // differ from its default "none", and the shop config must allow it too.
        val buyUnregisteredButtonVisible = loginMode
                && AppSettings.get().isAnonymousPurchaseEnabled
                && PrefsUtils.getString(
            mActivity,
            PrefKey.ANONYMOUS_TYPE,
            "none"
        ) != "none"
                && getShopData().config.purchaseOptions.isAnonymousPurchaseAllowed
        setBuyUnregisteredVisible(buyUnregisteredButtonVisible)
        toolbar().setTitle(R.string.eos_ms_headline_login)
    }

    private fun setBuyUnregisteredVisible(visible: Boolean) {
        // Only hides; passing true leaves the current visibility as the layout or earlier calls
        // set it.
        if (!visible) {
            buyUnregisteredButton.visibility = View.GONE
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Fires on each edit of either field and recomputes the enabled state of both login
        // buttons.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val areCredentialsFilled = areCredentialsFilled()
            loginButton.isEnabled = areCredentialsFilled
            loginAndConnectButton.isEnabled = areCredentialsFilled
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Checks the raw, untrimmed text, so a field holding only spaces counts as filled here;
     * attemptLogin's trimmed check then rejects it with a required-field error.
     */
    private fun areCredentialsFilled(): Boolean =
        !TextUtils.isEmpty(passwordInput.editText.text) && !TextUtils.isEmpty(usernameInput.editText.text)

    private fun onLoginSucceeded() {
        // remember selected option for skipping purchase confirmation
        if (viewModel.loginState.value == LoginState.PURCHASE_CONFIRMATION) {
            // The checkbox is visible only in this state, so its value is stored only then.
            shopSession.rememberSkipPurchaseConfirmation(skipPurchaseCheckbox.isChecked)
        }

        val callbacks = loginCallbacks
        // With callbacks present the screen stays locked and loading while the caller carries on.
        if (callbacks != null) {
            callbacks.onLoginSuccess()
            setInputsEnabled(false)
            setButtonsLoading(true)
        }

        // If login wasn't initiated from purchase, leave the login screen.
        if (viewModel.loginState.value != LoginState.PURCHASE &&
            viewModel.loginState.value != LoginState.PURCHASE_FORCE_REGISTERED
        ) {
            val result = Bundle()
            result.putString("LOGIN_RESULT_BUNDLE_KEY", "LOGIN_SUCCESS")
            // The result goes to the navigator's result owner under LOGIN_RESULT_REQUEST_KEY
            // before this fragment finishes.
            mActivity.getScreenNavigator().resultOwner.setFragmentResult("LOGIN_RESULT_REQUEST_KEY", result)
            finish()
        }
    }

    private fun setButtonsLoading(loading: Boolean) {
        // Both buttons are switched together, because either one may be the visible submit button.
        loginButton.setLoading(loading)
        loginAndConnectButton.setLoading(loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu provider is tied to the view lifecycle and is active from STARTED.
        requireActivity().addMenuProvider(ScreenMenuProvider(), viewLifecycleOwner, Lifecycle.State.STARTED)

        // Applies the locked or unlocked state that may have been saved before the view was
        // recreated.
        setInputsEnabled(inputsEnabled)

        // Handles a login-type result from the parent fragment manager, scoped to this fragment's
        // lifecycle.
        parentFragmentManager.setFragmentResultListener("LOGIN_TYPE_REQUEST_KEY", this, LoginTypeListener(this))

        lifecycleScope.launch {
            // The collectors restart each time the view reaches STARTED and are cancelled below
            // it, so UI updates run only while views exist.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loginState.collect { state ->
                        when (state) {
                            // Plain login: no anonymous purchase, the standard title, and the
                            // login button clickable.
                            LoginState.LOGIN -> {
                                setBuyUnregisteredVisible(false)
                                loginButton.isClickable = true
                                toolbar().setTitle(getString(R.string.eos_ms_headline_login))
                                toolbar().update()
                            }

                            LoginState.PASSWORD_CONFIRMATION -> {
                                // Tracking labels switch so that the button and link events record
                                // this mode; after that the username is locked and the login
                                // button becomes a confirm button.
                                loginTrackingLabel =
                                    getString(R.string.eos_ms_tickeos_tracking_password_confirmation_button_confirm_password)
                                forgotPasswordTrackingLabel =
                                    getString(R.string.eos_ms_tickeos_tracking_password_confirmation_button_forgot_password)
                                setBuyUnregisteredVisible(false)
                                usernameEditable = false
                                usernameInput.isEnabled = false
                                hideBuyAndRegisterButtons()
                                skipPurchaseCheckbox.visibility = View.GONE
                                orRegisterDivider.visibility = View.GONE
                                loginButton.setText(getString(R.string.eos_ms_login_btn_confirm))
                                toolbar().setTitle(R.string.eos_ms_tickeos_title_fingerprint_enable)
                            }

                            // Both purchase-entry states keep the login layout and differ only in
                            // whether an anonymous purchase may stay visible.
                            LoginState.PURCHASE -> updateLoginMode(true)

                            LoginState.PURCHASE_FORCE_REGISTERED -> updateLoginMode(false)

                            LoginState.PURCHASE_CONFIRMATION -> {
                                toolbar().setTitle(mActivity.resources.getString(R.string.eos_ms_headline_confirm))
                                loginTrackingLabel =
                                    getString(R.string.eos_ms_tickeos_tracking_purchase_confirmation_login_button_buy)
                                forgotPasswordTrackingLabel =
                                    getString(R.string.eos_ms_tickeos_tracking_purchase_confirmation_login_button_forgot_password)
                                setBuyUnregisteredVisible(false)
                                usernameEditable = false
                                usernameInput.isEnabled = false
                                hideBuyAndRegisterButtons()
                                // This mode needs the confirmation data argument; requireNotNull
                                // throws IllegalArgumentException if it is missing.
                                val confirmationData = requireNotNull(
                                    arguments?.getParcelable<PurchaseConfirmationData>("LOGIN_PURCHASE_CONFIRMATION_DATA_KEY")
                                )
                                val paymentMethod = confirmationData.paymentMethod
                                // Three layouts: the wallet payment type gets the Google Pay
                                // button, the PayPal provider gets its own buy or proceed button,
                                // and anything else keeps loginButton with a computed label.
                                if (paymentMethod.type.equals("logpay_wallet_google_pay", true)) {
                                    val googlePay = GooglePayManager.getInstance()
                                    // The wallet button replaces loginButton only when the
                                    // availability check returns status 0 and the manager is
                                    // enabled; otherwise loginButton stays as it was.
                                    if (googlePay.checkAvailability(requireContext()).status == 0 &&
                                        GooglePayManager.getInstance().enabled
                                    ) {
                                        buttonContainer.removeAllViews()
                                        val googlePayButton = layoutInflater.inflate(
                                            R.layout.eos_ms_buy_with_googlepay_button, buttonContainer, false
                                        )
                                        purchaseButton = googlePayButton
                                        googlePayButton.setOnClickListener(GooglePayClick(this@LoginFragment))
                                        buttonContainer.addView(googlePayButton)
                                        buttonContainer.visibility = View.VISIBLE
                                        loginButton.visibility = View.GONE
                                    }
                                } else if (paymentMethod.provider.equals("paypal", true)) {
                                    val ctx = context
                                    if (ctx != null) {
                                        // Needs an attached context; the PayPal button is used
                                        // only when the availability check for the provider key
                                        // returns status 0.
                                        if (PaymentAvailability.check(ctx, paymentMethod.providerKey).status == 0) {
                                            buttonContainer.removeAllViews()
                                            // Attach is true here, so inflate returns the
                                            // container and findViewById picks the button out of
                                            // it; isDirectPurchase picks the buy layout over the
                                            // proceed layout.
                                            val paypalButton: View? = if (paymentMethod.isDirectPurchase) {
                                                layoutInflater.inflate(
                                                    R.layout.eos_ms_tickeos_button_paypal_buy, buttonContainer, true
                                                ).findViewById(R.id.btn_paypal_buy)
                                            } else {
                                                layoutInflater.inflate(
                                                    R.layout.eos_ms_tickeos_button_paypal_proceed, buttonContainer, true
                                                ).findViewById(R.id.btn_paypal_proceed)
                                            }
                                            purchaseButton = paypalButton
                                            // handled like the login buttons in onClick
                                            paypalButton!!.id = 4321
                                            buttonContainer.visibility = View.VISIBLE
                                            paypalButton.setOnClickListener(this@LoginFragment)
                                            loginButton.visibility = View.GONE
                                        }
                                    }
                                } else {
                                    // Example: a total of 2.50 with an applicable reduction puts
                                    // the formatted reduction amount, not 2.50, into "buy for".
                                    // compareTo treats 0.00 as zero, where equals would not.
                                    val buttonText: String = if (paymentMethod.isConfirmationOnly) {
                                        getString(R.string.eos_ms_login_btn_confirm)
                                    } else {
                                        val cart = confirmationData.cart
                                        if (cart.priceSummary != null) {
                                            val priceSummary = cart.priceSummary
                                            if (priceSummary.total.compareTo(BigDecimal.ZERO) == 0) {
                                                if (confirmationData.isValidation) {
                                                    getString(R.string.eos_ms_login_btn_buy_validate)
                                                } else {
                                                    getString(R.string.eos_ms_login_btn_buy_price_zero)
                                                }
                                            } else {
                                                val formattedPrice =
                                                    if (paymentMethod.isReductionEnabled &&
                                                        paymentMethod.priceReduction?.isApplicable == true
                                                    ) {
                                                        PriceFormatter.format(
                                                            paymentMethod.priceReduction?.amount,
                                                            priceSummary.currency
                                                        )
                                                    } else {
                                                        PriceFormatter.format(priceSummary.total, priceSummary.currency)
                                                    }
                                                String.format(getString(R.string.eos_ms_login_btn_buy_for), formattedPrice)
                                            }
                                        } else {
                                            getString(R.string.eos_ms_login_btn_buy_short)
                                        }
                                    }
                                    loginButton.setText(buttonText)
                                    loginButton.visibility = View.VISIBLE
                                    loginButton.isClickable = true
                                }
                                // 101 is the purchase action handled in onEditorAction
                                passwordInput.editText.setImeActionLabel(
                                    resources.getString(R.string.eos_ms_login_btn_buy_short), 101
                                )
                                // Registered again after the action label changes, so 101 reaches
                                // onEditorAction.
                                passwordInput.editText.setOnEditorActionListener(this@LoginFragment)
                                // Shown only in this mode, matching the store in onLoginSucceeded.
                                skipPurchaseCheckbox.visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.tickeos_login_divider).visibility = View.GONE
                            }

                            // Before the view model sets any state, nothing changes.
                            null -> Unit
                        }
                    }
                }

                launch {
                    viewModel.loginResults.collect { event ->
                        if (event.hasContent()) {
                            val result = event.content as MobileShopSession.Result
                            event.content = null
                            // Unlocking runs only while attached; success or error handling
                            // follows in both cases.
                            if (context != null) {
                                sharedPrefsWrapper.remove(PrefKey.LAST_TICKET_SYNC)
                                setInputsEnabled(true)
                                setButtonsLoading(false)
                                toolbar().setNavigationEnabled(true)
                            }
                            when (result) {
                                is MobileShopSession.Result.Success -> onLoginSucceeded()
                                is MobileShopSession.Result.Error -> {
                                    createErrorDialog(
                                        requireContext(), result.error
                                    ).show()
                                }
                            }
                        }
                    }
                }

                launch {
                    viewModel.loginErrors.collect { event ->
                        if (event.hasContent()) {
                            val error = event.content as Throwable
                            event.content = null
                            // A 401 first goes to UnauthorizedHandler with the view; the error
                            // dialog is still shown afterwards.
                            if (error is ServiceException && error.code == 401) {
                                UnauthorizedHandler.handle(view)
                            }
                            createErrorDialog(
                                requireContext(), error
                            ).show()
                            if (context != null) {
                                sharedPrefsWrapper.remove(PrefKey.LAST_TICKET_SYNC)
                                setInputsEnabled(true)
                                setButtonsLoading(false)
                                toolbar().setNavigationEnabled(true)
                            }
                        }
                    }
                }

                launch {
                    // Nothing is collected when the app setting is off; an empty list brings back
                    // the single login button.
                    if (AppSettings.get().isTConnectEnabled) {
                        viewModel.tConnectServers.collect { servers ->
                            if (servers.isNotEmpty()) {
                                tConnectAdapter.submitList(servers)
                                loginButton.visibility = View.GONE
                                loginAndConnectButton.visibility = View.VISIBLE
                            } else {
                                loginButton.visibility = View.VISIBLE
                                loginAndConnectButton.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Accepts the custom 101 action, IME Done, or an Enter key-down; an Enter key-up or any
        // other action returns false and keeps default handling.
        if (actionId == 101 || actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)) {
            // the purchase button, if present, is clicked instead of the hidden login button
            purchaseButton?.let {
                if (it.isEnabled) {
                    onClick(it)
                }
            }
            // loginButton submits only when no payment button exists and it is enabled.
            if (purchaseButton == null && loginButton.isEnabled) {
                onClick(loginButton)
            }
            return true
        }
        return false
    }

    override fun onClick(v: View) {
        // Trimmed once up front so that the forgot-password dialog can be prefilled with it.
        val username = usernameInput.text.toString().trim { it <= ' ' }
        when (v.id) {
            // Each submit id (loginButton, the two-part primary half, btn_login and the 4321
            // PayPal button) leads to attemptLogin.
            R.id.btn_login, 4321, R.id.tickeos_login_login_button,
            R.id.eos_ui_button_two_primary -> {
                attemptLogin()
            }

            R.id.tickeos_login_forgot_password_button -> {
                // The mode-specific label wins; otherwise the default forgot-password label is
                // tracked.
                if (forgotPasswordTrackingLabel != null) {
                    Tracker.getInstance().trackEvent(forgotPasswordTrackingLabel)
                } else {
                    Tracker.getInstance().trackEvent(
                        getString(
                            R.string.eos_ms_tickeos_tracking_login_button_forgot_password
                        )
                    )
                }
                // The app setting decides between a browser page for the reset and an in-app
                // dialog.
                if (AppSettings.get().isPasswordResetInBrowser) {
                    val browserFragment = BrowserInteraction(
                        AppSettings.get().passwordResetBaseUrl,
                        AppSettings.get().passwordResetUrl,
                        null,
                        getString(R.string.eos_ms_password_reset_title),
                        false
                    )
                    mActivity.getScreenNavigator().addFragment(browserFragment, null, true, "BrowserInteractionFragment")
                } else {
                    val view =
                        requireActivity().layoutInflater.inflate(
                            R.layout.eos_ms_dialog_forgot_password, null
                        )
                    val input =
                        view.findViewById<EosUiTextInput>(R.id.forgotpassword_username)
                    if (input != null) {
                        // Prefills a non-empty username and places the caret after it.
                        if (username.length > 0) {
                            input.setText(username)
                            input.editText.setSelection(username.length)
                        }
                    }
                    val builder = DialogBuilder(requireContext())
                    builder.setView(view)
                    builder.setPositiveButton(
                        R.string.eos_ms_dialog_set,
                        null
                    )
                    builder.setNegativeButton(
                        R.string.eos_ms_dialog_cancel
                    )
                    val dialog = builder.show()
                    // The positive button is fetched only after show, when getButton can return
                    // it; ForgotPasswordClick gets the input, the dialog and this fragment.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        ForgotPasswordClick(
                            input, dialog, this
                        )
                    )
                    KeyboardHelper.show(input?.editText)
                }
            }

            R.id.tickeos_login_buy_unregistered_button -> {
                // The session switches to the anonymous account type, and the copied cart context
                // is marked anonymous and saved through the storage.
                setInputsEnabled(false)
                setButtonsLoading(true)
                shopSession.useAccountType(AuthenticationType.ANONYMOUS)
                val cartContext = cartContextStorage.cartContext.copy()
                cartContext.cartBody.cartContent.anonymous = true
                cartContextStorage.save(cartContext)
                val callbacks = loginCallbacks
                if (callbacks != null) {
                    callbacks.onBuyUnregistered()
                    setInputsEnabled(false)
                    setButtonsLoading(true)
                }
                // If login wasn't initiated from purchase, leave the login screen.
                if (viewModel.loginState.value != LoginState.PURCHASE) {
                    val result = Bundle()
                    result.putString("LOGIN_RESULT_BUNDLE_KEY", "LOGIN_UNREGISTERED")
                    mActivity.getScreenNavigator().resultOwner.setFragmentResult("LOGIN_RESULT_REQUEST_KEY", result)
                    finish()
                }
            }

            R.id.tickeos_login_register_button -> {
                Tracker.getInstance().trackEvent(getString(R.string.eos_ms_tickeos_tracking_login_button_sign_up))
                hideKeyboard()
                // The app setting decides between a browser registration page and the in-app
                // CustomerDataFragment.
                if (AppSettings.get().isRegistrationInBrowser) {
                    val tag = "BrowserInteractionFragment"
                    val title = getString(R.string.eos_ms_headline_register)
                    val navigation = mActivity.getScreenNavigator()
                    val url = RegisterUrl.build(
                        AppSettings.get().registrationBaseUrl,
                        AppSettings.get().registrationPath
                    )
                    val trackingLabel = getString(R.string.eos_ms_tickeos_tracking_view_browser_register)
                    val fragment =
                        BrowserInteraction(AppSettings.get().registrationBaseUrl, url, "", title, false)
                    fragment.trackingName = trackingLabel
                    // Zoom is turned off in the browser screen through its arguments.
                    fragment.getArgumentsBundle().putBoolean("zoom_enabled", false)
                    navigation.addFragment(fragment, null, true, tag)
                } else {
                    val fragment: Fragment = CustomerDataFragment()
                    // Request code 30 routes the customer screen's result to onActivityResult,
                    // which logs in or prefills the username.
                    fragment.setTargetFragment(this, 30)
                    mActivity.getScreenNavigator().addFragment(fragment, null, true, "CustomerDataFragment")
                }
            }

        }
    }

    private fun attemptLogin() {
        // The mode-specific label wins; otherwise the default login label is tracked.
        if (loginTrackingLabel != null) {
            Tracker.getInstance().trackEvent(loginTrackingLabel)
        } else {
            Tracker.getInstance().trackEvent(getString(R.string.eos_ms_tickeos_tracking_login_button_login))
        }
        val username = usernameInput.text.toString().trim { it <= ' ' }
        val password = passwordInput.text.toString().trim { it <= ' ' }
        val skipPurchaseConfirmation: Boolean = skipPurchaseCheckbox.isChecked
        // Both trimmed fields are checked before deciding, so when both are empty each gets its
        // own required-field error at once.
        var valid = true
        if (username.isEmpty()) {
            usernameInput.setError(mActivity.resources.getString(R.string.eos_ms_field_required))
            valid = false
        }
        if (password.isEmpty()) {
            passwordInput.setError(mActivity.resources.getString(R.string.eos_ms_field_required))
            valid = false
        }
        if (valid) {
            // Inputs stay locked and the buttons stay loading until a result or error event
            // unlocks them.
            setInputsEnabled(false)
            setButtonsLoading(true)

            // remember skip purchase confirmation checked state
            sharedPrefsWrapper.putBoolean(PrefKey.CHECKBOX_LOGIN, skipPurchaseConfirmation)
            hideKeyboard()

            val loginData = LoginData(password, username)
            // The checkbox value travels as the skip flag; the last flag is false here, true in
            // the customer-data path.
            getViewModel().login(LoginRequest(loginData), skipPurchaseConfirmation, false)
        }
    }

    override fun onServerSelected(server: ServerSelectedEvent) {
        // The sheet is closed first, then the detail screen opens for the chosen server's id with
        // request code 31.
        bottomSheet!!.dismiss()
        val serverFragment = ServerDetailFragment(server.server.id)
        serverFragment.setTargetFragment(this, 31)
        showFragment(serverFragment, null)
    }

}
