package talnolor

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Shows the loaded password form on the password change screen. */
class PasswordLoadCallback(private val fragment: PasswordChangeFragment) : (List<LayoutBlock>) -> Unit {
    override fun invoke(blocks: List<LayoutBlock>) {
        fragment.passwordView.bind(blocks)
        fragment.model = LayoutFieldHandler(fragment.mActivity, fragment.passwordView.container, fragment)
    }
}

/** The answer to a saved password form: errors go to their fields; else the screen closes. */
class SavePasswordCallback(kind: Int, private val fragment: PasswordChangeFragment) : (SaveResult) -> Unit {
    override fun invoke(result: SaveResult) {
        if (result.errors.isNotEmpty()) {
            fragment.model.setErrors(result.errors)
            return
        }
        fragment.submitted = true
        fragment.changed = false
        result.message?.let { createTextDialog(fragment.requireContext(), it).show() }
        fragment.finishActivity()
    }
}

/** A failed request of the password change screen (kind 1: loading the form, else saving it) in a dialog. */
class ErrorCallback(private val kind: Int, private val fragment: PasswordChangeFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val dialog = createErrorDialog(fragment.requireContext(), error)
        if (kind == 1) {
            dialog.setPositiveButton(de.tickeos.mobile.android.R.string.eos_ms_dialog_set) { _, _ -> fragment.finishActivity() }
        }
        fragment.errorDialog = dialog.show()
    }
}

/** Hands a request's failure to [callback]. */
class SavePasswordErrorHandler(private val callback: (Throwable) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = callback(exception)
}

/** "Save" in the unsaved-changes dialog of the password change screen. */
class SaveDialogListener(private val fragment: PasswordChangeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.savePassword()
}

/** "Dismiss" in an unsaved-changes dialog: the screen (kind 0) closes without saving. */
class DismissDialogListener(private val fragment: BaseFragment, kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.finishActivity()
}
