package talnolor

import android.app.Activity
import android.app.ProgressDialog

/** One progress dialog over an activity while a request runs. */
object ProgressUtil {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    fun show(activity: Activity?) {
        if (activity == null || dialog?.isShowing == true) return
        dialog = ProgressDialog.show(activity, null, null, true)
    }

    @JvmStatic
    fun hide(activity: Activity?) {
        dialog?.dismiss()
        dialog = null
    }
}
