/*
 * A screen for changing a password. It loads a form from requestHandler when started, tracks
 * whether the user edited it, and submits the collected values when the toolbar save button is
 * pressed. Edits set changed and show a hint, and a back press while changed and visible is
 * consumed and replaced by a save-or-dismiss dialog. Loading and saving both run in the view
 * lifecycle scope, with results passed to callback objects and failures routed through
 * SavePasswordErrorHandler.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import kotlinx.coroutines.launch

open class PasswordChangeFragment : BaseFragment(), View.OnClickListener, LayoutField.LayoutFieldListener, TickeosActivity.OnBackPressedListener {

    lateinit var model: LayoutFieldHandler
    lateinit var passwordView: LayoutBlockHolder

    /**
     * While true, onFieldValueChanged stops marking the form as changed.
     */
    var submitted = false

    var changed = false

    lateinit var requestHandler: RequestHandler

    lateinit var errorHandler: MobileShopSession

    lateinit var resultCallback: SharedPrefsWrapper

    /**
     * Returning true tells the activity the back press is handled. The dialog cannot be cancelled,
     * so the user must choose save or dismiss.
     */
    final override fun onBackPressed(): Boolean {
        if (isVisible && changed) {
            val dialogBuilder = createMessageDialog(R.string.eos_ms_customer_data_save_dialog_text, mActivity)
            dialogBuilder.setPositiveButton(R.string.eos_ms_button_save, SaveDialogListener(this))
            dialogBuilder.setNegativeButton(R.string.eos_ms_customer_data_save_dialog_button_dismiss, DismissDialogListener(this, 0))
            dialogBuilder.setCancelable(false)
            dialogBuilder.show()
            return true
        }
        return false
    }

    final override fun onFieldValueChanged(field: LayoutField) {
        if (!submitted) {
            changed = true
            toolbar().setHintVisible(true)
            toolbar().setHint(getString(R.string.eos_ms_customer_data_hint_text))
        }
    }

    final override fun isCancellable(): Boolean = true

    final override fun setupActionBar() {
        toolbar().reset()
        toolbar().setTitle(R.string.eos_ms_headline_passwordchange)
        toolbar().setButton(getString(R.string.eos_ms_button_save), this)
        toolbar().setHintVisible(false)
        toolbar().setHint("")
    }

    /**
     * Injection runs here. requestHandler is lateinit and is read in onStart and savePassword,
     * which throw UninitializedPropertyAccessException if it is still unset.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        BroadcastRegistry.get(context).inject(this)
    }

    final override fun onClick(v: View) {
        // activity!! throws if the fragment is detached. Focus is cleared before savePassword
        // collects the field values.
        val currentFocus = activity!!.currentFocus
        if (currentFocus != null) {
            currentFocus.clearFocus()
        }
        savePassword()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val layout = inflater.inflate(R.layout.eos_ms_fragment_passwordchange, container, false)
        val holder = layout.findViewById<LinearLayout>(R.id.tickeos_passwordchange_inflation_area)
        passwordView = LayoutBlockHolder(this, holder, false)
        return layout
    }

    final override fun onStart() {
        super.onStart()
        toolbar().setHintVisible(false)
        toolbar().setHint("")
        val requestHandler = requestHandler
        val callback = PasswordLoadCallback(this)
        val errorCallback = ErrorCallback(1, this)
        val exceptionHandler = SavePasswordErrorHandler(errorCallback)
        // The load is tied to the view lifecycle, so it is cancelled when the view is destroyed,
        // and it runs again on every start.
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            callback(requestHandler.loadPasswordForm())
        }
        mActivity.onBackPressedListener = this
    }

    final override fun onStop() {
        super.onStop()
        // A stopped screen no longer gets back presses; onStart registers it again.
        if (mActivity.onBackPressedListener === this) mActivity.onBackPressedListener = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu provider is active only while the view is at least STARTED, and it is removed
        // along with the view.
        requireActivity().addMenuProvider(ScreenMenuProvider(), viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    fun savePassword() {
        // model is lateinit, so the isInitialized check turns a save before the form is set up
        // into a no-op, as it does for an empty model.
        if (::model.isInitialized.not() || model.isEmpty) return
        toolbar().setHintVisible(false)
        KeyboardHelper.hide(activity)
        toolbar().setHint("")
        val request = ServiceRequest()
        model.collectValues(request, false, false)
        request.toString()
        val requestHandler = requestHandler
        // The request is sent in its string form.
        val body = request.toString()
        val callback = SavePasswordCallback(0, this)
        val errorCallback = ErrorCallback(0, this)
        // Same error path as the load in onStart, but built with 0 instead of 1 as the first
        // ErrorCallback argument.
        val exceptionHandler = SavePasswordErrorHandler(errorCallback)
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            callback(requestHandler.changePassword(body))
        }
    }

    companion object {
        const val requestCode: Int = 0
    }
}
