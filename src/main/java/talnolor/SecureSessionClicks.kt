package talnolor

import android.view.View
import de.tickeos.mobile.android.R
import java.text.DateFormat

/** A tap on the app info screen's provider row: shows what the secure session logged. */
class OnProviderClick(private val fragment: AppInfoFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        createTextDialog(context, AppInfoHolder.get().secureSession(context).log()).show()
    }
}

/** A tap on the app info screen's certificate row: shows when the secure session's certificate expires. */
class OnCertificateClick(private val fragment: AppInfoFragment, private val info: AppInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        val expiry = info.secureSession(context).certificateExpiry
        createTextDialog(
            context,
            expiry?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: context.getString(R.string.eos_ms_tickeos_info_no_certificate)
        ).show()
    }
}
