package talnolor

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.tickeos.mobile.android.R

object FingerprintUtil {

    /** True when the device can check a fingerprint (or another biometric) that is enrolled. */
    @JvmStatic
    fun isAvailable(context: Context?): Boolean =
        context != null && BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
}

/**
 * The fingerprint prompt that confirms a purchase on the login screen. The login screen shows it; nothing
 * there handles a success yet, so [listener] is only kept for the screen that asked.
 */
class FingerprintPrompt(activity: Activity?, fragment: Fragment, val listener: View.OnClickListener) {

    val biometricManager: BiometricManager = BiometricManager.from(fragment.requireContext())

    val biometricPrompt: BiometricPrompt? =
        BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.requireContext()), object : BiometricPrompt.AuthenticationCallback() {})

    val promptInfoBuilder: BiometricPrompt.PromptInfo.Builder = BiometricPrompt.PromptInfo.Builder()
        .setTitle(fragment.getString(R.string.eos_ms_headline_confirm))
        .setNegativeButtonText(fragment.getString(R.string.eos_ms_dialog_cancel))
}
