/*
 * Exercises the shop's login screen through its real views under Robolectric. It covers when the
 * login button is enabled, a successful login posting a fragment result, a wrong password, the
 * forgot-password form, and resending the confirmation mail. ShopTestSupport shows LoginFragment
 * in the shop activity when each test instance is built and stops it after the test.
 * StartHarness.settle waits, with 5000 as its limit, until the given condition holds while the
 * requests complete.
 */
package talnolor

import android.content.DialogInterface
import android.os.Bundle
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.dialog
import talnolor.ShopTestSupport.Companion.message
import talnolor.ShopTestSupport.Companion.press

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    private val shop = ShopTestSupport()
    private val activity: TickeosActivity = shop.show(LoginFragment::class.java)
    private val results = ArrayList<String?>()

    init {
        // Registered in init, before any click, so no result is missed. Each result adds its
        // LOGIN_RESULT_BUNDLE_KEY string to the list.
        activity.getScreenNavigator().fragmentHost.setFragmentResultListener("LOGIN_RESULT_REQUEST_KEY", activity) { _, result: Bundle ->
            results += result.getString("LOGIN_RESULT_BUNDLE_KEY")
        }
    }

    @After
    fun tearDown() = shop.stop()

    private fun input(id: Int) = activity.findViewById<EosUiTextInput>(id)

    private fun loginButton() = activity.findViewById<EosUiButton>(R.id.tickeos_login_login_button)

    private fun enter(username: String, password: String) {
        input(R.id.tickeos_login_email_input).setText(username)
        input(R.id.tickeos_login_password_input).setText(password)
    }

    @Test
    fun logsInACustomerOfTheServiceAndPostsTheResult() {
        // The button stays disabled until both the e-mail and the password field hold text.
        assertFalse(loginButton().isEnabled)
        input(R.id.tickeos_login_email_input).setText("anna@example.org")
        assertFalse(loginButton().isEnabled)
        input(R.id.tickeos_login_password_input).setText("tram-2024")
        assertTrue(loginButton().isEnabled)

        click(loginButton())
        StartHarness.settle(5000) { results.isNotEmpty() }

        // Exactly one result, LOGIN_SUCCESS, is posted. The session is logged in, with the
        // customer cached and the typed e-mail kept as the last user name.
        assertEquals(listOf("LOGIN_SUCCESS"), results)
        val session = BroadcastRegistry.get(activity).session()
        assertTrue(session.isLoggedIn())
        assertEquals("Anna", session.cachedCustomer!!.firstName)
        assertEquals("anna@example.org", session.lastUsername)
    }

    @Test
    fun aWrongPasswordShowsTheServicesErrorAndEndsTheSession() {
        // Logs in first, so the failed attempt must also end that session.
        shop.login(activity)
        enter("anna@example.org", "wrong")

        click(loginButton())
        StartHarness.settle(5000) { ShadowDialogs.latest() != null }

        // A failed login posts no result and shows the service's message under the wrong-auth
        // title. The button is left enabled for another try.
        val dialog = dialog()
        assertEquals("The user name or the password is wrong.", message(dialog).toString())
        assertEquals(activity.getString(R.string.eos_ms_error_wrong_auth_title), ShadowDialogs.title(dialog))
        assertTrue(results.isEmpty())
        assertFalse(BroadcastRegistry.get(activity).session().isLoggedIn())
        assertTrue(loginButton().isEnabled)
    }

    @Test
    fun forgotPasswordSendsTheResetAndShowsTheAnswersMessage() {
        // Spaces around the e-mail are trimmed when it is copied into the forgot-password form.
        input(R.id.tickeos_login_email_input).setText("  anna@example.org ")
        click(activity.findViewById(R.id.tickeos_login_forgot_password_button))
        val form = dialog()
        assertEquals("anna@example.org", form.findViewById<EosUiTextInput>(R.id.forgotpassword_username)!!.text.toString())

        press(form)
        // Waits until a new dialog replaces the form. That dialog's message then names the trimmed
        // address.
        StartHarness.settle(5000) { dialog() !== form }

        assertEquals("We have sent a link to reset your password to anna@example.org.", message(dialog()).toString())
    }

    @Test
    fun anUnconfirmedCustomerCanHaveTheConfirmationMailSentAgain() {
        enter("ben@example.org", "bus-stop-7")
        click(loginButton())
        StartHarness.settle(5000) { ShadowDialogs.latest() != null }
        val error = dialog()
        assertEquals("Please confirm your e-mail address first.", message(error).toString())
        // An unconfirmed account's error dialog offers a neutral button that sends the
        // confirmation mail again.
        assertEquals("Send the e-mail again", error.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())

        press(error, DialogInterface.BUTTON_NEUTRAL)
        StartHarness.settle(5000) { dialog() !== error }

        assertEquals("We have sent the confirmation e-mail again to ben@example.org.", message(dialog()).toString())
        // Resending shows a confirmation naming the address and leaves no customer cached.
        assertNull(BroadcastRegistry.get(activity).session().cachedCustomer)
    }
}
