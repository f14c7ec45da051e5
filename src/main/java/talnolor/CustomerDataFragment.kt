/*
 * Shows a customer-data or sign-up form that is built from account block data, lets the user edit
 * it and submits it through CustomerDataViewModel. The form appears in onCreateView: a retained
 * snapshot rebuilds it at once, otherwise viewModel.load() is called and accountFlow later
 * delivers the account to rebuildForm. rebuildForm inflates the blocks and creates the
 * LayoutFieldHandler, which later steps use to read, restore and mark field values. onPause and
 * submitForm store the field values in savedFormState so a rebuild can restore them, and the
 * ignoreChanges flag keeps those code-driven reads and writes from counting as user edits. The
 * view model's flows report submit results, dialogs, load failures and loading state back to the
 * fragment while it is started.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Serves as the click listener for both the toolbar button and the fill-with-contact button, as
 * the field listener of the LayoutFieldHandler it creates, and as the activity's back-press
 * listener while started.
 */
class CustomerDataFragment : BaseFragment, OnClickListener, LayoutField.LayoutFieldListener, TickeosActivity.OnBackPressedListener {
    /**
     * Holds the field values collected in onPause or submitForm; rebuildForm restores them into a
     * new presenter, and onContactFilled clears them so old values do not overwrite contact data.
     */
    private var savedFormState: ServiceRequest? = null
    /**
     * Set from accountFlow; rebuildForm replaces the views only while this is non-null, and
     * onCreateView starts a load only when this and savedFormState are both null.
     */
    private var accountData: AccountData? = null

    /**
     * Stays null until the first rebuild that has account data, so most callers check it before
     * use.
     */
    private var presenter: LayoutFieldHandler? = null

    private lateinit var mInflationArea: LinearLayout

    private lateinit var mScrollView: ScrollView
    /**
     * Errors passed to the constructor; rebuildForm shows them once and then sets this to null.
     */
    private var pendingErrors: ArrayList<AccountError>? = null
    /**
     * Set by a user edit in an editable session; it makes onBackPressed show the save dialog and
     * makes rebuildForm show the hint again.
     */
    private var hintPending = false
    /**
     * True while the fragment itself sets or collects field values, so onFieldValueChanged does
     * not treat those changes as user edits.
     */
    private var ignoreChanges = false

    lateinit var mobileShopSession: MobileShopSession
    lateinit var trackingHelper: Tracker
    /**
     * Chosen in setupActionBar by login state and sent as a tracking event when the toolbar button
     * is clicked.
     */
    private var saveTrackingLabel = ""

    /**
     * Created lazily through a factory that receives this fragment.
     */
    private val viewModel by viewModels<CustomerDataViewModel>(
            factoryProducer = { CustomerDataViewModelFactory(this) })

    constructor() : super() {
        // makes sure the fragment has an arguments bundle
        getArgumentsBundle()
    }

    constructor(accountErrors: List<AccountError>) : super() {
        // Stored under "errors" in the arguments bundle, and onCreate reads them back from there
        // into pendingErrors.
        getArgumentsBundle().putParcelableArrayList("errors", ArrayList(accountErrors))
    }

    /**
     * Returns true to consume the back press only when the fragment is visible and an edit hint is
     * pending, after showing a non-cancelable save or dismiss dialog; otherwise it returns false
     * and the activity handles the press.
     */
    override fun onBackPressed(): Boolean {
        if (activity != null) {
            val focused = requireActivity().currentFocus
            if (focused != null) {
                focused.clearFocus()
            }
        }
        if (isVisible && hintPending) {
            createMessageDialog(
                    R.string.eos_ms_customer_data_save_dialog_text, mActivity)
                    .setPositiveButton(
                            R.string.eos_ms_button_save, CustomerDataSaveListener(this))
                    .setNegativeButton(R.string.eos_ms_customer_data_save_dialog_button_dismiss,
                            DismissDialogListener(this, 0))
                    .setNeutralButton(null, null)
                    .setCancelable(false)
                    .show()
            return true
        } else {
            return false
        }
    }

    override fun onFieldValueChanged(layoutFieldView: LayoutField) {
        // The save button is enabled on every change, even code-driven ones; only the hint depends
        // on ignoreChanges.
        toolbar().isSaveEnabled = true
        if (!ignoreChanges) {
            if (mobileShopSession.isEditable) {
                hintPending = true
                toolbar().hint = getString(R.string.eos_ms_customer_data_hint_text)
            }
        }
    }

    override fun shouldHideTitle(): Boolean {
        return false
    }

    override fun onPermissionGranted(
            permission: String) {
        super.onPermissionGranted(permission)
        // When the fragment is not resumed, the refresh is left to onResume.
        if (isResumed) {
            refreshFields()
        }
    }

    /**
     * The order matters: clearing savedFormState first keeps rebuildForm from restoring old
     * values, and then the contact values are applied with ignoreChanges set so they do not count
     * as user edits.
     */
    override fun onContactFilled(contactData: HashMap<String, String?>) {
        savedFormState = null
        rebuildForm()
        val request = ContactMapper.toRequest(contactData)
        ignoreChanges = true
        presenter?.restore(request)
        val formHandler = presenter
        val contactPhone = contactData["phone"]
        val contactMobilePhone = contactData["mobile_phone"]

        // If the contact has only a mobile number and the form has a phone field but no
        // mobile-phone field, the mobile number goes into the phone field. For example, data with
        // "mobile_phone" set and no "phone" key fills PHONE_FIELD.
        if (contactPhone == null && contactMobilePhone != null) {
            val phoneField = formHandler!!.findField(CustomerFieldSupport.PHONE_FIELD)
            val mobilePhoneField = formHandler.findField(CustomerFieldSupport.MOBILE_PHONE_FIELD)

            if (phoneField != null && mobilePhoneField == null) {
                phoneField.viewType!!.value = contactMobilePhone
            }
        }

        // The three photo identifiers in customerFieldIdents are then filled from the contact
        // data.
        for (customerFieldIdent in customerFieldIdents) {
            CustomerFieldSupport.fillField(contactData, presenter, customerFieldIdent)
        }
        ignoreChanges = false
    }

    override fun onFieldActivityResult(ident: FieldIdentifier, requestCode: Int, resultCode: Int,
                                       data: Intent?) {
        presenter?.onFieldActivityResult(ident, requestCode, resultCode, data)
    }

    /**
     * A logged-in session gets the change title, button text and tracking label; a session without
     * login gets the sign-up ones. The hint is cleared either way.
     */
    override fun setupActionBar() {
        toolbar().reset()
        var title: String
        val buttonText: String
        if (mobileShopSession.isLoggedIn()) {
            title = getString(R.string.eos_ms_customer_data_logged_in_title)
            buttonText = getString(R.string.eos_ms_change_sign)
            saveTrackingLabel = getString(R.string.eos_ms_tickeos_tracking_customer_data_save)
        } else {
            title = getString(R.string.eos_ms_customer_data_title)
            buttonText = getString(R.string.eos_ms_sign_up)
            saveTrackingLabel = getString(R.string.eos_ms_tickeos_tracking_sign_up_save)
        }
        toolbar().setTitle(title)
        toolbar().setButton(buttonText, this)
        toolbar().setHint("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        // Without a presenter, the result goes only to the base handling; with one, the presenter
        // sees it first and then the superclass does.
        if (presenter == null) {
            handleBaseResult(requestCode, resultCode, data)
        } else {
            presenter!!.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens on attach, which comes before onCreate and onCreateView, where
        // mobileShopSession is first read.
        BroadcastRegistry.get(context).inject(this)
    }

    override fun onClick(v: View) {
        if (activity != null && requireActivity().currentFocus != null) {
            requireActivity().currentFocus?.clearFocus()
        }
        // Any click other than the contact button comes from the toolbar button that
        // setupActionBar registered, and it tracks and submits the form.
        if (v.id == R.id.tickeos_fillwithcontact) {
            fillWithContact()
        } else {
            Tracker.getInstance().trackEvent(saveTrackingLabel)
            submitForm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            pendingErrors = args.getParcelableArrayList("errors")
        }

        // repeatOnLifecycle cancels these collectors when the fragment stops and starts them again
        // on start. Setting each event's content to null keeps a restarted collector from handling
        // the same event again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.accountFlow.collect { event ->
                        // an event's content is handled only once
                        if (event.hasContent()) {
                            val account = event.content
                            event.content = null
                            if (account != null) {
                                accountData = account
                                rebuildForm()
                            }
                        }
                    }
                }

                launch {
                    // A result is handled in one of three ways: a non-empty error list marks the
                    // fields, a non-empty message opens a dialog whose listener receives the whole
                    // result, and anything else counts as success and finishes with the returned
                    // credentials.
                    viewModel.errorListFlow.collect {
                        if (it != null) {
                            if (!it.errors.isEmpty()) {
                                showErrors(it.errors)
                            } else if (it.message != null && !TextUtils.isEmpty(
                                            (it.message)!!)) {
                                val message = it.message
                                if (message != null) {
                                    createMessageDialog(requireContext(), message)
                                            .setPositiveButton(R.string.eos_ms_dialog_set,
                                                    CustomerDataSetListener(this@CustomerDataFragment, it))
                                            .setCancelable(false)
                                            .show()
                                }
                            } else {
                                finishWithCredentials(it.username, it.password)
                            }
                        }
                    }
                }

                launch {
                    viewModel.errorDialogFlow.collect { event ->
                        if (event.hasContent()) {
                            val error = event.content
                            event.content = null
                            createErrorDialog(requireContext(), error)
                                    .setPositiveButton(R.string.eos_ms_dialog_set, CustomerDataErrorListener(this@CustomerDataFragment))
                                    .show()
                        }
                    }
                }

                launch {
                    viewModel.loadFailureFlow.collect { event ->
                        if (event.hasContent()) {
                            val error = event.content
                            event.content = null
                            // The thrown error is wrapped in a ServiceStatus so the status dialog
                            // can show it with its localized message.
                            val status = ServiceStatus()
                            status.setError(error)
                            status.message = error.localizedMessage

                            toolbar().isSaveEnabled = true
                            val navigator: ScreenNavigator? = mActivity.getScreenNavigator()

                            if (navigator != null) {

                                // A visible product fragment tagged "ProductFragment" has its
                                // fields enabled again after the failed load.
                                val fragment = navigator.fragmentHost.findFragmentByTag("ProductFragment")
                                if (fragment != null && fragment.isVisible) {
                                    when (fragment) {
                                        is ProductFragment2 -> {
                                            fragment.setFieldsDisabled(false)
                                        }

                                        is ExternalProductFragment -> {
                                            fragment.setFieldsDisabled(false)
                                        }
                                    }
                                }
                            }
                            val activeDialog = errorDialog
                            val context = context
                            // A new status dialog is shown only if no error dialog is already
                            // showing, so repeated failures do not stack dialogs.
                            if ((activeDialog == null || !activeDialog.isShowing) && context != null) {
                                errorDialog = createStatusDialog(context, status).show()
                            }
                        }
                    }
                }

                launch {
                    // The count is taken as the number of running requests: for example, 2 shows
                    // the loading state and disables save, and only 0 enables save again.
                    viewModel.loadingFlow.collect { loadingCount ->
                        val isLoading = loadingCount != 0
                        toolbar().button.setLoading(isLoading)
                        toolbar().isSaveEnabled = !isLoading
                    }
                }

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.eos_ms_fragment_customerdata, container, false)
        mScrollView = view.findViewById(R.id.tickeos_account_scrollview)
        mInflationArea = view.findViewById(R.id.tickeos_account_inflation_area)
        requireActivity().addMenuProvider(ScreenMenuProvider(), viewLifecycleOwner, Lifecycle.State.STARTED)

        // savedFormState is non-null after any earlier pause, so a recreated view is rebuilt from
        // the retained accountData. A first creation, with no snapshot and no account, starts a
        // load instead.
        if (savedFormState != null) {
            rebuildForm()
        } else if (accountData == null) {

            viewModel.load()
        }
        return view
    }

    override fun onDestroy() {
        // The hint is cleared before the toolbar is reset, so the hint is not left showing on the
        // next screen.
        toolbar().hint = ""
        toolbar().clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // A snapshot is stored even without a presenter; it is then an empty request.
        val state = ServiceRequest()
        val handler = presenter

        if (handler != null) {
            ignoreChanges = true
            handler.collectValues(state, false, false)
            ignoreChanges = false
        }
        savedFormState = state
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // request code of the camera permission request
        if (requestCode == 12) {
            val permissionsSize = permissions.size
            for (i in 0 until permissionsSize) {
                val permission = permissions[i]
                val grant = grantResults[i]

                if (permission == Manifest.permission.CAMERA) {
                    // Once the camera is granted, the photo fields
                    // are refreshed so they can use the camera. permissions and grantResults are
                    // indexed together.
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        for (customerFieldIdent in customerFieldIdents) {
                            presenter!!.findField(customerFieldIdent)?.viewType?.let {
                                (it as FieldController).refresh() }
                        }
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Fields are resumed and refreshed only once a form exists; rebuildForm does the same when
        // the form is built while the fragment is resumed.
        if (presenter != null) {
            presenter!!.resume()
            refreshFields()
        }

        if (context != null) {
            if (mobileShopSession.isLoggedIn()) {
                Tracker.getInstance().trackScreen(
                        context as Activity?,
                        getString(R.string.eos_ms_tickeos_tracking_view_customer_data)
                )
            } else {
                Tracker.getInstance().trackScreen(
                        context as Activity,
                        getString(R.string.eos_ms_tickeos_tracking_view_native_register)
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is set on every start, to match the removal in onStop.
        mActivity.onBackPressedListener = this
    }

    override fun onStop() {
        super.onStop()
        // A stopped screen no longer gets back presses; onStart registers it again.
        if (mActivity.onBackPressedListener === this) mActivity.onBackPressedListener = null
    }

    /**
     * Does nothing without a presenter. When any field is invalid, it only scrolls to the first
     * error. Otherwise it collects the values, keeps them as savedFormState so a rebuild restores
     * them, and submits them.
     */
    internal fun submitForm() {
        if (presenter != null) {
            if (!presenter!!.hasInvalidFields()) {
                val request = ServiceRequest()
                val handler = presenter
                if (handler != null) {
                    ignoreChanges = true
                    handler.collectValues(request, false, false)
                    ignoreChanges = false
                }
                savedFormState = request
                viewModel.submit(savedFormState)
            } else {
                ViewHelper.scrollToFirstError(presenter, mScrollView)
            }
        }
    }

    /**
     * The sign-up success event is tracked only for a session that is not logged in. The result
     * intent carries the "customerUsername" and "customerPassword" extras.
     */
    internal fun finishWithCredentials(username: String?, password: String?) {
        if (context != null && !mobileShopSession.isLoggedIn()) {
            Tracker.getInstance().trackEvent(
                    getString(R.string.eos_ms_tickeos_tracking_sign_up_success_done))
        }

        finishActivity()
        val intent = Intent()
        intent.putExtra("customerUsername", username)
        intent.putExtra("customerPassword", password)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The whole rebuild runs with ignoreChanges set, so restoring values does not mark a pending
     * hint. Views are replaced and a new presenter is created only when accountData is present;
     * otherwise the existing presenter, if any, gets the saved values again.
     */
    private fun rebuildForm() {
        ignoreChanges = true
        val account = accountData
        if (account != null) {
            mInflationArea.removeAllViews()
            val holder = LayoutBlockHolder(this, mInflationArea, false)
            // The contact block is placed above the form blocks only for a session that is not
            // logged in, with contacts enabled in AppSettings and READ_CONTACTS already granted.
            if (!mobileShopSession.isLoggedIn() && AppSettings.get().contactsEnabled()) {
                val hasContactPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                if (hasContactPermission) {
                    val contactBlock: View = LayoutInflater.from(activity).inflate(R.layout.eos_ms_tickeos_block_fillwithcontact, mInflationArea, false)
                    val button = contactBlock.findViewById<View>(R.id.tickeos_fillwithcontact)
                    button.setOnClickListener(this)
                    mInflationArea.addView(contactBlock)
                }
            }
            holder.bind(account.blockData())
            presenter = LayoutFieldHandler(mActivity, holder.container, this)
        }

        if (presenter != null && savedFormState != null) {
            presenter!!.restore(savedFormState!!)
        }

        // mainPresenter is reset to null only when this fragment has no form presenter.
        if (presenter != null) {
            refreshLayout()
        } else if (mainPresenter != null) {
            mainPresenter = null
        }

        if (isResumed && presenter != null) {
            presenter!!.resume()
            refreshFields()
        }

        // Errors passed to the constructor are shown after the first rebuild and then dropped, so
        // later rebuilds do not show them again.
        if (pendingErrors != null) {
            showErrors(pendingErrors!!)
            pendingErrors = null
        }

        // A hint that was pending before the rebuild is shown again, and saving is enabled.
        if (presenter != null && hintPending) {
            toolbar().isSaveEnabled = true
            toolbar().hint = getString(R.string.eos_ms_customer_data_hint_text)
        }
        ignoreChanges = false
    }

    private fun showErrors(errors: List<AccountError>) {
        // Errors are set on the fields before scrolling, so the scroll can find the first field
        // that is marked.
        presenter?.setErrors(errors)
        ViewHelper.scrollToFirstError(presenter, mScrollView)
    }

    companion object {
        /**
         * The three photo field identifiers that onContactFilled fills and that a granted camera
         * permission refreshes.
         */
        private val customerFieldIdents = arrayOf(
                FieldIdentifier(null, "customer_photo", "photo"),
                FieldIdentifier(null, "customer", "photo"),
                FieldIdentifier(null, "fields", "photo"))
    }
}
