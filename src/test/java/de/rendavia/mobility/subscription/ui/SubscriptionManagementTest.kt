/*
 * Robolectric tests of the subscription list and detail screens against two local servers started
 * from the files under stubs/, one for each service. Each test logs in where it needs a customer,
 * opens the list through StartHarness and waits until cards or a dialog appear. It then reads the
 * card texts or goes on to a detail screen. The tests cover card contents, detail fields,
 * cancelling a subscription and the error dialogs.
 */
package de.rendavia.mobility.subscription.ui

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import de.rendavia.mticket.TickeosActivity
import eos.uptrade.ui_components.EosUiButton
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.hci.HciStandIn
import stubs.mobileservice.MobileServiceStandIn
import talnolor.BroadcastRegistry
import talnolor.LoginData
import talnolor.LoginRequest
import talnolor.StartHarness
import talnolor.SubscriptionNavFragment

@RunWith(RobolectricTestRunner::class)
class SubscriptionManagementTest {

    /**
     * JUnit makes a new instance for each test, so both servers start afresh for every test and
     * tearDown stops them again.
     */
    private val hci = HciStandIn(File("stubs/hci/serverinfo.json")).start()
    private val shop = MobileServiceStandIn(File("stubs/mobileservice")).start()

    /**
     * Before each test, points the app at the two servers' URLs so its requests reach them.
     */
    @Before
    fun setUp() = StartHarness.configure(hci.url, shop.url)

    @After
    fun tearDown() {
        hci.stop()
        shop.stop()
    }

    /**
     * Logs in through the session of the app's registry inside runBlocking, so that the login
     * finishes before the caller opens a screen.
     */
    private fun login() = runBlocking {
        BroadcastRegistry.get(RuntimeEnvironment.getApplication()).session().login(LoginRequest(LoginData("tram-2024", "anna@example.org")))
    }

    /**
     * Waits until the card list has at least one child or a dialog has appeared, so it returns on
     * a loaded list and on a failed load alike.
     */
    private fun show(): TickeosActivity = StartHarness.showShopScreen(SubscriptionNavFragment::class.java).also { activity ->
        StartHarness.settle(5000) { (activity.findViewById<LinearLayout>(R.id.eos_mob_subscription__list_cards)?.childCount ?: 0) != 0 || ShadowDialog.getLatestDialog() != null }
    }

    /** The cards of a list section: title, name and validity line (null when there is none). */
    private fun cards(activity: TickeosActivity, section: Int): List<List<String?>> {
        // For each card in the section, gives its title, name and validity in that order, with
        // null for any view that is not VISIBLE; the annual pass card, for example, yields Annual
        // pass, Whole network, null.
        val container = activity.findViewById<LinearLayout>(section)
        return (0 until container.childCount).map { container.getChildAt(it) }.map { card ->
            listOf(R.id.eos_mob_subscription__card_title, R.id.eos_mob_subscription__card_name, R.id.eos_mob_subscription__card_validity)
                .map { id -> card.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        }
    }

    private fun openDetail(activity: TickeosActivity, title: String) {
        // first throws if no card has this title, so a missing card fails the test here and not at
        // a later assertion.
        val container = activity.findViewById<LinearLayout>(R.id.eos_mob_subscription__list_cards)
        (0 until container.childCount).map { container.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.eos_mob_subscription__card_title).text == title }.performClick()
        // The detail screen counts as loaded once its content view is visible.
        StartHarness.settle(5000) { activity.findViewById<View>(R.id.eos_mob_subscription__detail_content)?.visibility == View.VISIBLE }
    }

    /**
     * Any view that is not VISIBLE gives null, so assertEquals(null, ...) checks that a field is
     * hidden.
     */
    private fun text(activity: TickeosActivity, id: Int): String? =
        activity.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Reads the platform message view of the latest dialog; this needs a dialog to have been
     * shown.
     */
    private fun dialogMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun theListLeadsToADetailWhereARunningSubscriptionIsCancelled() {
        login()
        val activity = show()

        assertEquals("Subscriptions", activity.supportActionBar!!.title)
        // The three running subscriptions appear in the service's order, and the pending one
        // appears only in its own section.
        assertEquals(
            listOf(
                listOf("Monthly pass", "Zones A and B", "Invoice date: 9/1/26"),
                listOf("Annual pass", "Whole network", null),
                listOf("Student pass", "Zone A", "Cancelled, valid until 3/31/27"),
            ),
            cards(activity, R.id.eos_mob_subscription__list_cards)
        )
        assertEquals(listOf(listOf("Job ticket", "Zones A to C", null)), cards(activity, R.id.eos_mob_subscription__list_pending_cards))

        openDetail(activity, "Monthly pass")
        assertEquals("Subscription", activity.supportActionBar!!.title)
        assertEquals("From 9/1/26", text(activity, R.id.eos_mob_subscription__detail_validity_from))
        assertEquals("Valid until 8/31/27", text(activity, R.id.eos_mob_subscription__detail_validity_until))
        assertEquals("€49.00", text(activity, R.id.eos_mob_subscription__detail_product_price))
        assertEquals("Central Station – Exhibition Centre", text(activity, R.id.eos_mob_subscription__detail_journey))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.eos_mob_subscription__detail_payment).visibility)
        assertEquals(null, text(activity, R.id.eos_mob_subscription__detail_cancelled_info))

        // Presses cancel through the button's first child view, then waits until the cancelled
        // notice becomes visible.
        activity.findViewById<EosUiButton>(R.id.eos_mob_subscription__detail_cancel).getChildAt(0).performClick()
        StartHarness.settle(5000) { text(activity, R.id.eos_mob_subscription__detail_cancelled_info) != null }
        assertEquals("This subscription has been cancelled. It stays valid until 8/31/27.", text(activity, R.id.eos_mob_subscription__detail_cancelled_info))
        assertEquals("Cancelled", text(activity, R.id.eos_mob_subscription__detail_validity_cancelled))
        // After cancelling, the cancel button is gone, so a subscription cannot be cancelled twice
        // from this screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.eos_mob_subscription__detail_cancel).visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        // settle is called without a condition, which is enough for the back navigation to finish
        // before the title is read.
        StartHarness.settle()
        assertEquals("Subscriptions", activity.supportActionBar!!.title)
        // The first card's line changes from its invoice date to Cancelled with the detail's end
        // date, which shows that the list reloads after the cancellation.
        assertEquals(listOf("Monthly pass", "Zones A and B", "Cancelled, valid until 8/31/27"), cards(activity, R.id.eos_mob_subscription__list_cards)[0])
    }

    @Test
    fun aRunningSubscriptionThatCannotBeCancelledShowsItsPriceInItsCurrencyAndNoCancelling() {
        login()
        val activity = show()

        openDetail(activity, "Annual pass")

        // The euro price is shown with its symbol and this one with its currency code, both with
        // two decimals.
        assertEquals("CHF890.50", text(activity, R.id.eos_mob_subscription__detail_product_price))
        assertEquals(null, text(activity, R.id.eos_mob_subscription__detail_validity_from))
        assertEquals(null, text(activity, R.id.eos_mob_subscription__detail_journey))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.eos_mob_subscription__detail_payment).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.eos_mob_subscription__detail_cancel).visibility)
    }

    @Test
    fun aDetailWhoseIdIsUnknownShowsTheDefaultErrorMessage() {
        login()
        val activity = show()
        // Opens a detail directly, bypassing the list, with an id given as a Long that no card
        // has.
        val navigation = activity.getScreenNavigator().currentScreen() as SubscriptionNavFragment

        navigation.navController.navigate(
            R.id.eos_mob_subscription__nav_action_fragment_subscription_list_to_fragment_subscription_detail,
            bundleOf(SubscriptionViewModel.subscriptionIdExtra to 999L),
        )
        StartHarness.settle(5000) { ShadowDialog.getLatestDialog() != null }

        assertEquals("Something went wrong. Please try again later.", dialogMessage())
        // The detail content stays hidden when the subscription cannot be loaded.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.eos_mob_subscription__detail_content).visibility)
    }

    @Test
    fun aListThatCannotBeLoadedShowsTheServiceMessageOrElseTheListErrorMessage() {
        // Without a login, the service refuses the list and its own message is shown.
        show()
        assertEquals("Please log in to see your subscriptions.", dialogMessage())
        (ShadowDialog.getLatestDialog() as Dialog).dismiss()

        // With the shop server stopped, no service message can arrive, so the screen falls back to
        // its own list error.
        shop.stop()
        // Clears the dismissed dialog so that show waits for a new dialog instead of returning at
        // once on the old one.
        ShadowDialog.reset()
        show()
        assertEquals("Your subscriptions could not be loaded.", dialogMessage())
    }
}
