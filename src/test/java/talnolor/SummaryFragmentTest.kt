/*
 * Drives the summary screen through a cart, voucher, payment and checkout with the service that
 * `ShopTestSupport` runs. Each test first saves a cart in the registry's cart context storage,
 * then opens `SummaryFragment` through `shop.show`. It then types, clicks and polls with
 * `StartHarness.settle` until the navigation button's label or the commit status text reaches an
 * expected value. The button label shows the result of pricing: "Buy for €4.80" means the service
 * priced both tickets, and a lower amount means a voucher was taken. Each finished checkout is
 * checked afterwards in `standIn.data`, and `tearDown` stops the shop after every test.
 */
package talnolor

import android.widget.FrameLayout
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiListItemPayment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.dialog
import talnolor.ShopTestSupport.Companion.field
import talnolor.ShopTestSupport.Companion.message
import talnolor.ShopTestSupport.Companion.press
import talnolor.ShopTestSupport.Companion.type

@RunWith(RobolectricTestRunner::class)
class SummaryFragmentTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own shop, which
     * `tearDown` stops.
     */
    private val shop = ShopTestSupport()
    /**
     * This is a getter and not a stored value, so every use looks up the registry of the current
     * Robolectric application.
     */
    private val registry get() = BroadcastRegistry.get(RuntimeEnvironment.getApplication())
    /**
     * Only `open()` sets this, so `screen()`, `button()` and `choosePayment` throw
     * `UninitializedPropertyAccessException` if called before it.
     */
    private lateinit var activity: TickeosActivity

    @After
    fun tearDown() = shop.stop()

    /** An anonymous buyer's cart of two single tickets (an adult's for €3.20, a child's for €1.60), paid with [payment]. */
    private fun cart(payment: PaymentMethod?) {
        // Builds one product per passenger, each with quantity 1; the two prices in the KDoc add
        // up to 3.20 + 1.60 = 4.80, the amount `openPriced` waits for.
        val products = listOf("adult", "child").map { passenger ->
            JsonMapper.gson.fromJson(
                """{"guid": "$passenger", "productIdentifier": {"type": "ticket", "service": "tariff", "id": "single-ab"}, "params": {"quantity": "1", "passenger": "$passenger"}}""",
                CartProduct::class.java
            )
        }
        // The session is switched to an anonymous account to match the `anonymous = true` cart
        // below.
        registry.session().useAccountType(AuthenticationType.ANONYMOUS)
        // A null `payment` leaves the cart without a method; the last test relies on this to see a
        // plain, disabled "Buy".
        registry.cartContextStorage.save(CartContext(CartBody(CartContent(ArrayList(products), anonymous = true)), paymentMethod = payment))
    }

    private fun open(): SummaryFragment {
        // Calling this a second time replaces `activity` with a new one, which the last test uses
        // to check prefilled data.
        activity = shop.show(SummaryFragment::class.java)
        // Waits until the fragment has a view and at least one form field, since `field(...)`
        // lookups need the fields to exist.
        StartHarness.settle(5000) { screen().view != null && ShopTestSupport.fields(screen()).isNotEmpty() }
        return screen()
    }

    /**
     * Reads the navigator on every call, so after a trip to the payment selection the tests get
     * whatever summary screen is current, not the one `open()` returned.
     */
    private fun screen() = activity.getScreenNavigator().currentScreen() as SummaryFragment

    /**
     * Takes the first child of the navigation button container and casts it to `EosUiButton`; any
     * other first child throws `ClassCastException`.
     */
    private fun button() = activity.findViewById<FrameLayout>(R.id.navigation_button_container).getChildAt(0) as EosUiButton

    private fun awaitButton(text: String) {
        // The wait is followed by an assert, so a timeout fails with the expected and actual label
        // instead of passing quietly.
        StartHarness.settle(5000) { button().getText().toString() == text }
        assertEquals(text, button().getText().toString())
    }

    private val invoice = PaymentMethod(paymentMethodId = "invoice", displayName = "Invoice")

    /** The summary of the two tickets paid by invoice, once the service priced them. */
    private fun openPriced(): SummaryFragment {
        cart(invoice)
        return open().also { awaitButton("Buy for €4.80") }
    }

    @Test
    fun theSummaryShowsTheTotalTheServiceComputedAndAKnownVoucherLowersIt() {
        val screen = openPriced()
        // Read before the voucher is typed; `!!` holds because `openPriced` already waited for a
        // priced cart.
        val cartToken = registry.cartContextStorage.cartContext.cartResponse!!.cartToken

        type(field(screen, "code"), "SPRING10")
        // 4.32 is 90% of 4.80.
        awaitButton("Buy for €4.32")
        assertEquals("SPRING10", field(screen(), "code").viewType!!.value)
        // The cart priced anew carries the service's id of the cart priced before.
        assertEquals(cartToken, registry.cartContextStorage.cartContext.cartBody.cartContent.cartId)
    }

    @Test
    fun aVoucherEnteredAfterAVisitToThePaymentSelectionStaysInTheFieldAndTheCart() {
        // Checks that the voucher survives a round trip to the payment selection twice, once for
        // each of two codes.
        val screen = openPriced()
        type(field(screen, "code"), "SPRING10")
        awaitButton("Buy for €4.32")
        choosePayment("Invoice")
        awaitButton("Buy for €4.32")
        assertEquals("SPRING10", field(screen(), "code").viewType!!.value)

        type(field(screen(), "code"), "TWOOFF")
        // The second code replaces the first: 4.80 − 2.00 = 2.80.
        awaitButton("Buy for €2.80")
        assertEquals("TWOOFF", field(screen(), "code").viewType!!.value)
        choosePayment("Invoice")
        awaitButton("Buy for €2.80")
        assertEquals("TWOOFF", field(screen(), "code").viewType!!.value)
        // The code must also be stored in the cart content, not only shown in the field.
        assertEquals("TWOOFF", registry.cartContextStorage.cartContext.cartBody.cartContent.voucher)
    }

    /** Opens the payment selection from the payment field and picks the method [title]. */
    private fun choosePayment(title: String) {
        // Clicks the view of the payment field, which opens the selection screen.
        click(field(screen(), "payment_choice").viewType!!.view!!)
        // The elvis operator binds tighter than `>`, so a list that is not there yet counts as 0
        // children and the wait goes on.
        StartHarness.settle(5000) { activity.findViewById<android.widget.LinearLayout>(R.id.payment_selection_list)?.childCount ?: 0 > 0 }
        val list = activity.findViewById<android.widget.LinearLayout>(R.id.payment_selection_list)
        // Every row is cast to `EosUiListItemPayment`; `first` throws `NoSuchElementException` if
        // no row has this title.
        click((0 until list.childCount).map { list.getChildAt(it) as EosUiListItemPayment }.first { it.getTitle() == title })
    }

    @Test
    fun anUnknownVoucherGetsTheServicesErrorAndTheTotalStays() {
        val screen = openPriced()

        type(field(screen, "code"), "NOPE")
        // Waits for the latest dialog to show, because the service's refusal arrives as a dialog
        // and not as a change to the label.
        StartHarness.settle(5000) { ShadowDialogs.latest()?.isShowing == true }
        assertEquals("The voucher NOPE is not valid.", message(dialog()).toString())
        // A refused code must leave the priced total at 4.80.
        assertEquals("Buy for €4.80", button().getText().toString())
    }

    @Test
    fun clearingTheCartAsksFirstAndThenEmptiesIt() {
        cart(invoice)
        open()
        click(activity.findViewById(R.id.clearCartButton))
        // Before the dialog is confirmed, both products must still be in the cart.
        val dialog = dialog()
        assertEquals(activity.getString(R.string.eos_ms_dialog_cart_clear), message(dialog).toString())
        assertEquals(2, registry.cartContextStorage.cartContext.cartBody.cartContent.products.size)

        // Confirming empties the products but keeps the chosen payment method.
        press(dialog)
        assertTrue(registry.cartContextStorage.cartContext.cartBody.cartContent.products.isEmpty())
        assertEquals("invoice", registry.cartContextStorage.cartContext.paymentMethod?.paymentMethodId)
    }

    @Test
    fun aCustomerWhoConfirmsPurchasesBuysOnceTheyEnteredTheirPassword() {
        shop.login()
        // A logged-in customer with only the adult ticket, so the checkout total below is 3.20 and
        // not 4.80.
        registry.cartContextStorage.save(CartContext(CartBody(CartContent(arrayListOf(JsonMapper.gson.fromJson(
            """{"guid": "adult", "productIdentifier": {"type": "ticket", "service": "tariff", "id": "single-ab"}, "params": {"quantity": "1", "passenger": "adult"}}""",
            CartProduct::class.java
        )))), paymentMethod = invoice))
        open()
        // For this customer the button shows the confirm text instead of a price.
        awaitButton(activity.getString(R.string.eos_ms_tickeos_btn_summary_confirm))

        click(button())
        // Buying first leads to `LoginFragment`, where the password is entered again before the
        // purchase goes on.
        StartHarness.settle(5000) { activity.getScreenNavigator().currentScreen() is LoginFragment }
        activity.findViewById<eos.uptrade.ui_components.EosUiTextInput>(R.id.tickeos_login_password_input).setText("tram-2024")
        click(activity.findViewById(R.id.tickeos_login_login_button))
        // The purchase counts as done once the commit status shows the unpaid text.
        StartHarness.settle(5000) { activity.findViewById<android.widget.TextView>(R.id.eos_ms_commit_status)?.text?.toString() == activity.getString(R.string.eos_ms_commit_unpaid) }
        val checkout = shop.standIn.data.getAsJsonObject("checkout").getAsJsonArray("checkouts").single().asJsonObject
        assertEquals("3.20", checkout.get("totalPrice").asString)
    }

    @Test
    fun aMethodChosenOnTheSelectionScreenShowsOnThePaymentFieldTheCheckoutEndsUnpaidAndTheDataIsRemembered() {
        cart(null)
        val screen = open()
        // With no method chosen and no personal data, the button reads "Buy" and is disabled.
        awaitButton("Buy")
        assertTrue(!button().isEnabled)
        type(field(screen, "first_name"), "Carla")
        type(field(screen, "last_name"), "Diaz")
        type(field(screen, "email"), "carla@example.org")

        choosePayment("Invoice")
        awaitButton("Buy for €4.80")
        // The payment field's view holder shows the title and subtitle of the method just chosen.
        val payment = (field(screen(), "payment_choice").viewType as PaymentListFragment).paymentViewHolder.view
        assertEquals("Invoice", payment.getTitle().toString())
        assertEquals("Pay within 14 days", payment.getSubtitle().toString())

        // Ticks the checkbox that asks for the personal data to be filled in next time.
        click(field(screen(), "UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA").viewType!!.view!!)
        click(button())
        StartHarness.settle(5000) { activity.findViewById<android.widget.TextView>(R.id.eos_ms_commit_status)?.text?.toString() == activity.getString(R.string.eos_ms_commit_unpaid) }
        assertEquals(activity.getString(R.string.eos_ms_commit_unpaid), activity.findViewById<android.widget.TextView>(R.id.eos_ms_commit_status).text.toString())
        // `single()` also asserts that exactly one checkout was recorded.
        val checkout = shop.standIn.data.getAsJsonObject("checkout").getAsJsonArray("checkouts").single().asJsonObject
        assertEquals("invoice", checkout.get("paymentMethod").asString)
        assertEquals("4.80", checkout.get("totalPrice").asString)
        assertEquals("carla@example.org", checkout.get("customer").asString)
        // After an unpaid checkout the cart still holds both products.
        assertEquals(2, registry.cartContextStorage.cartContext.cartBody.cartContent.products.size)

        // The buyer asked to have their data filled in next time.
        open()
        // Waits for the prefilled email, which may arrive after the fields themselves.
        StartHarness.settle(5000) { field(screen(), "email").viewType!!.value != null }
        assertEquals("carla@example.org", field(screen(), "email").viewType!!.value)
    }
}
