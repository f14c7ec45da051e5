package talnolor

import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.errorOf
import talnolor.ShopTestSupport.Companion.field
import talnolor.ShopTestSupport.Companion.type

@RunWith(RobolectricTestRunner::class)
class PasswordChangeFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own shop.
     */
    private val shop = ShopTestSupport()
    private lateinit var activity: TickeosActivity

    @After
    fun tearDown() = shop.stop()

    private fun open(): PasswordChangeFragment {
        shop.login()
        activity = shop.show(PasswordChangeFragment::class.java)
        // Polls for up to 5000 ms until the current screen is the fragment and its form has
        // fields.
        StartHarness.settle(5000) { (activity.getScreenNavigator().currentScreen() as? PasswordChangeFragment)?.let { ShopTestSupport.fields(it).isNotEmpty() } == true }
        return activity.getScreenNavigator().currentScreen() as PasswordChangeFragment
    }

    /**
     * Returns true only for a ServiceException with code 401; a successful login gives false, and
     * any other exception fails the test.
     */
    private fun loginFails(password: String): Boolean = runBlocking {
        try {
            BroadcastRegistry.get(activity).session().login(LoginRequest(LoginData(password, "anna@example.org")))
            false
        } catch (e: ServiceException) {
            e.code == 401
        }
    }

    @Test
    fun aChangedPasswordWorksForTheNextLoginAndTheOldOneIsRefused() {
        val screen = open()
        type(field(screen, "current_password"), "tram-2024")
        type(field(screen, "new_password"), "night-bus-42")

        click(activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button))
        // A successful change finishes the activity, so the test waits for that before checking
        // the logins.
        StartHarness.settle(5000) { activity.isFinishing }

        assertTrue(loginFails("tram-2024"))
        assertTrue(!loginFails("night-bus-42"))
    }

    @Test
    fun aWrongCurrentPasswordIsShownAtItsFieldAndBackThenAsks() {
        val screen = open()
        type(field(screen, "current_password"), "tram-2025")
        type(field(screen, "new_password"), "night-bus-42")
        click(activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button))
        // Waits for the service's error to reach the current-password field.
        StartHarness.settle(5000) { errorOf(field(screen, "current_password")) != null }
        assertEquals("The current password is wrong.", errorOf(field(screen, "current_password")).toString())

        type(field(screen, "new_password"), "night-bus-43")
        // Going back after a further edit keeps the screen open and shows a dialog whose positive
        // button reads Save.
        activity.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle(100)
        assertTrue(activity.getScreenNavigator().currentScreen() is PasswordChangeFragment)
        assertEquals(activity.getString(R.string.eos_ms_button_save), ShopTestSupport.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
        // The old password still works, so the wrong attempt changed nothing.
        assertTrue(!loginFails("tram-2024"))
    }
}
