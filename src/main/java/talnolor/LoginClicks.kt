package talnolor

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiTextInput
import io.ktor.http.HttpMethod
import kotlinx.coroutines.launch

/** The second half of the login screen's double button: opens the T-Connect server sheet. */
class ServerClick(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.bottomSheet?.show()
    }
}

/** The Google Pay button of the purchase confirmation: handled like the login screen's buy button. */
class GooglePayClick(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.onClick(v)
}

/** Takes the login screen's [LoginState] from the result that opened it (LOGIN_TYPE_BUNDLE_KEY). */
class LoginTypeListener(private val fragment: LoginFragment) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val type = result.getString("LOGIN_TYPE_BUNDLE_KEY") ?: return
        ViewModelProvider(fragment, LoginViewModelFactoryProducer(fragment)())[LoginViewModel::class.java]
            .setLoginState(LoginState.valueOf(type))
    }
}

/**
 * The positive button of the forgot-password dialog: with a user name it closes the dialog and asks
 * the mobile service to reset that customer's password; the answer goes to the login screen.
 */
class ForgotPasswordClick(
    private val input: EosUiTextInput?,
    private val dialog: AlertDialog,
    private val fragment: LoginFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val username = input?.text.toString().trim()
        if (username.isEmpty()) {
            input?.setError(fragment.getString(R.string.eos_ms_field_required))
            return
        }
        dialog.dismiss()
        ProgressUtil.show(fragment.activity)
        val service = BroadcastRegistry.get(fragment.requireContext()).service
        fragment.lifecycleScope.launch {
            try {
                fragment.onPasswordResetResponse(
                    service.exchange(HttpMethod.Post, MobileService.path(CustomerResource.PasswordReset()), mapOf("username" to username), ResetResult::class.java)
                )
            } catch (e: Exception) {
                ProgressUtil.hide(fragment.activity)
                createErrorDialog(fragment.requireContext(), e).show()
            }
        }
    }
}
