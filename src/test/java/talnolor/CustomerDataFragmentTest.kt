package talnolor

import android.os.Bundle
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.dialog
import talnolor.ShopTestSupport.Companion.errorOf
import talnolor.ShopTestSupport.Companion.field
import talnolor.ShopTestSupport.Companion.message
import talnolor.ShopTestSupport.Companion.press
import talnolor.ShopTestSupport.Companion.type

@RunWith(RobolectricTestRunner::class)
class CustomerDataFragmentTest {

    private val shop = ShopTestSupport()

    @After
    fun tearDown() = shop.stop()

    /**
     * The cast throws if another screen is on top, so call it only once awaitForm or a settle has
     * shown the form.
     */
    private fun screen(activity: TickeosActivity) = activity.getScreenNavigator().currentScreen() as CustomerDataFragment

    private fun awaitForm(activity: TickeosActivity): CustomerDataFragment {
        // The safe cast keeps the condition false, rather than throwing, while another screen is
        // still current. Fields are built after the screen appears, so the wait also requires a
        // non-empty field list.
        StartHarness.settle(5000) { (activity.getScreenNavigator().currentScreen() as? CustomerDataFragment)?.let { ShopTestSupport.fields(it).isNotEmpty() } == true }
        return screen(activity)
    }

    /**
     * The toolbar button is the form's save action; its label depends on how the form was opened
     * (see the registration test).
     */
    private fun save(activity: TickeosActivity) = click(activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button))

    @Test
    fun aCustomerRegisteredFromTheLoginScreenIsLoggedInThere() {
        val activity = shop.show(LoginFragment::class.java)
        val results = ArrayList<String?>()
        // The listener is registered before the register click, so the result the login flow posts
        // under this key is collected into results.
        activity.getScreenNavigator().fragmentHost.setFragmentResultListener("LOGIN_RESULT_REQUEST_KEY", activity) { _, result: Bundle ->
            results += result.getString("LOGIN_RESULT_BUNDLE_KEY")
        }
        click(activity.findViewById(R.id.tickeos_login_register_button))
        val form = awaitForm(activity)
        // Opened from the login screen's register button, the form labels its toolbar button with
        // the sign-up text.
        assertEquals(activity.getString(R.string.eos_ms_sign_up), activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button).getText())

        click(field(form, "salutation").viewType!!.view!!)
        dialog().listView.performItemClick(null, 0, 0)
        type(field(form, "first_name"), "Clara")
        type(field(form, "last_name"), "Dietz")
        type(field(form, "email"), "clara@example.org")
        type(field(form, "password"), "ferry-boat-9")
        save(activity)
        StartHarness.settle(5000) { results.isNotEmpty() }

        // Comparing with a one-element list also proves that exactly one result was posted.
        assertEquals(listOf("LOGIN_SUCCESS"), results)
        assertEquals("Dietz", shop.customer("clara@example.org")!!.get("last_name").asString)
        // The session remembers the e-mail just registered as the last username.
        assertEquals("clara@example.org", BroadcastRegistry.get(activity).session().lastUsername)
    }

    @Test
    fun personalDataEditedByTheCustomerAreStoredAndShownAgain() {
        val activity = shop.show(LoginFragment::class.java)
        shop.login(activity)
        activity.getScreenNavigator().addFragment(CustomerDataFragment(), null, true, "CustomerDataFragment")
        val form = awaitForm(activity)
        assertEquals("Anna", field(form, "first_name").viewType!!.value)
        // For an existing customer, the form builds no password field.
        assertTrue(ShopTestSupport.fields(form).none { it.definition.name == "password" })

        type(field(form, "last_name"), "Berger-Lang")
        save(activity)
        // A successful save leaves the screen, so the wait ends once the navigator shows something
        // else.
        StartHarness.settle(5000) { activity.getScreenNavigator().currentScreen() !is CustomerDataFragment }

        assertEquals("Berger-Lang", shop.customer("anna@example.org")!!.get("last_name").asString)
        activity.getScreenNavigator().addFragment(CustomerDataFragment(), null, true, "CustomerDataFragment")
        assertEquals("Berger-Lang", field(awaitForm(activity), "last_name").viewType!!.value)
    }

    @Test
    fun anEmptyRequiredFieldShowsItsErrorAndNothingIsSent() {
        val activity = shop.show(CustomerDataFragment::class.java)
        val form = awaitForm(activity)
        type(field(form, "first_name"), "Clara")
        val registered = shop.standIn.data.getAsJsonObject("customers").getAsJsonArray("customers").size()

        save(activity)

        // No settle follows the save: the required-field check runs before any request and marks
        // last_name, which was left empty.
        assertEquals(activity.getString(R.string.eos_ms_field_required), errorOf(field(form, "last_name")).toString())
        assertNull(errorOf(field(form, "first_name")))
        assertEquals(registered, shop.standIn.data.getAsJsonObject("customers").getAsJsonArray("customers").size())
    }

    @Test
    fun theServicesFieldErrorsAndMessageAreShown() {
        val activity = shop.show(LoginFragment::class.java)
        shop.login(activity)
        activity.getScreenNavigator().addFragment(CustomerDataFragment(), null, true, "CustomerDataFragment")
        var form = awaitForm(activity)
        type(field(form, "email"), "ben@example.org")
        save(activity)
        StartHarness.settle(5000) { errorOf(field(form, "email")) != null }
        // The field error shows the service's text verbatim.
        assertEquals("This e-mail address is already registered.", errorOf(field(form, "email")).toString())

        type(field(form, "email"), "anna.berger@example.org")
        save(activity)
        // Waits for the latest dialog to be showing with the confirmation message, not for any
        // earlier dialog.
        StartHarness.settle(5000) { ShadowDialogs.latest()?.isShowing == true && message(dialog()).startsWith("We have sent") }
        assertEquals("We have sent a confirmation link to anna.berger@example.org.", message(dialog()).toString())
        press(dialog())
        assertTrue(activity.getScreenNavigator().currentScreen() is LoginFragment)
        assertNotNull(shop.customer("anna@example.org"))
    }

    @Test
    fun backWithUnsavedEditsAsksBeforeLeaving() {
        val activity = shop.show(LoginFragment::class.java)
        shop.login(activity)
        activity.getScreenNavigator().addFragment(CustomerDataFragment(), null, true, "CustomerDataFragment")
        val form = awaitForm(activity)
        // With no edits, back leaves the form at once and shows no prompt.
        activity.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle(100)
        assertTrue(activity.getScreenNavigator().currentScreen() is LoginFragment)

        activity.getScreenNavigator().addFragment(CustomerDataFragment(), null, true, "CustomerDataFragment")
        type(field(awaitForm(activity), "phone"), "0421 555 0199")
        // After the phone edit, back keeps the form on screen and asks whether to save.
        activity.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle(100)
        assertTrue(activity.getScreenNavigator().currentScreen() is CustomerDataFragment)
        assertEquals(activity.getString(R.string.eos_ms_customer_data_save_dialog_text), message(dialog()).toString())

        // The negative button discards the edit: the screen closes and the stored phone keeps its
        // earlier value.
        press(dialog(), android.content.DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.getScreenNavigator().currentScreen() is LoginFragment)
        assertEquals("0421 555 0101", shop.customer("anna@example.org")!!.get("phone").asString)
        assertNotNull(form)
    }
}
