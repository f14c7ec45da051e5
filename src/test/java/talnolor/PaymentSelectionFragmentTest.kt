package talnolor

import android.widget.LinearLayout
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiListItemPayment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.field
import talnolor.ShopTestSupport.Companion.type

@RunWith(RobolectricTestRunner::class)
class PaymentSelectionFragmentTest {

    private val shop = ShopTestSupport()
    private lateinit var activity: TickeosActivity

    @After
    fun tearDown() = shop.stop()

    /** Opens the selection screen as the library's routing (standalone) or a purchase does (with its checkout, in the buy flow). */
    private fun open(standAlone: Boolean, checkout: CheckoutBody? = null): PaymentSelectionFragment {
        activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        // Standalone opens get no arguments; a purchase passes its checkout under
        // CHECKOUT_BODY_KEY.
        val args = checkout?.let { android.os.Bundle().apply { putParcelable(BaseProductFragment.CHECKOUT_BODY_KEY, it) } }
        activity.getScreenNavigator().addFragment(PaymentSelectionFragment(0, standAlone), args, true, "PaymentListFragment")
        // Waits for up to 5000 ms until the list has at least one row.
        StartHarness.settle(5000) { rows().isNotEmpty() }
        return activity.getScreenNavigator().currentScreen() as PaymentSelectionFragment
    }

    /**
     * Gives an empty list while the list view is missing; any child that is not a payment row
     * makes the cast throw.
     */
    private fun rows(): List<EosUiListItemPayment> = activity.findViewById<LinearLayout>(R.id.payment_selection_list)
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) as EosUiListItemPayment } }.orEmpty()

    /**
     * Titles repeat, so this returns the first match, which is the saved method listed above the
     * plain ones.
     */
    private fun row(title: String) = rows().first { it.getTitle() == title }

    /**
     * The parameter form is a child fragment in the screen's parameter container.
     */
    private fun form(screen: PaymentSelectionFragment): PaymentParameterFragment =
        screen.childFragmentManager.findFragmentById(R.id.payment_selection_parameter_container) as PaymentParameterFragment

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle(300)
    }

    @Test
    fun aMethodSavedWithItsFormIsListedAsTheCustomersAndItsSecretOnlyAsItsEnd() {
        shop.login()
        val screen = open(standAlone = true)
        // The first two rows are the customer's saved methods and the last four are the methods
        // that can be added.
        assertEquals(listOf("Direct debit", "Credit card", "Direct debit", "Credit card", "Invoice", "PayPal"), rows().map { it.getTitle() })
        // The invoice's logo comes through the library's resource loader; the others are local.
        StartHarness.settle(5000) { row("Invoice").getPaymentIcon().drawable is android.graphics.drawable.BitmapDrawable }
        assertTrue(row("Invoice").getPaymentIcon().drawable is android.graphics.drawable.BitmapDrawable)

        // Index 2 is the first method that is not saved yet, Direct debit.
        click(rows()[2])
        val form = form(screen)
        type(field(form, "account_holder"), "Anna Berger")
        type(field(form, "iban"), "DE02120300000000202051")
        click(activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button))
        // Saving adds a row, so the list grows from 6 to 7.
        StartHarness.settle(5000) { rows().size == 7 }

        assertEquals("•••• 2051", rows()[2].getSubtitle().toString())
        assertEquals(3, shop.standIn.data.getAsJsonObject("payments").getAsJsonArray("saved").size())
    }

    @Test
    fun aSavedMethodMadeDefaultIsDefaultOnReopeningAndADeletedOneIsGone() {
        shop.login()
        var screen = open(standAlone = true)
        // row picks the saved credit card here, not the plain one.
        click(row("Credit card"))
        shadowOf(activity).clickMenuItem(R.id.action_set_default)
        StartHarness.settle(1000)
        back()

        screen = open(standAlone = true)
        // After reopening, the credit card row is marked Default and the order of the saved rows
        // is unchanged.
        assertEquals("•••• 1111 · Default", rows()[1].getSubtitle().toString())
        assertEquals("•••• 3000", rows()[0].getSubtitle().toString())

        click(rows()[0])
        // Deleting the saved direct debit leads to a confirmation dialog that names it by its last
        // four digits.
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        StartHarness.settle(5000) { ShadowDialogs.latest()?.isShowing == true }
        assertEquals("Direct debit •••• 3000 was removed.", ShopTestSupport.message(ShopTestSupport.dialog()).toString())
        ShopTestSupport.press(ShopTestSupport.dialog())
        back()
        // Back on the list, there are 5 rows again: one saved method plus the four plain ones.
        StartHarness.settle(5000) { rows().size == 5 }
        assertEquals(listOf("Credit card", "Direct debit", "Credit card", "Invoice", "PayPal"), rows().map { it.getTitle() })
        assertTrue(screen.isResumed)
    }

    @Test
    fun aFormWithoutItsRequiredValueGetsTheServicesErrorAndNothingIsSaved() {
        shop.login()
        val screen = open(standAlone = true)
        // The empty subtitle picks the plain credit card row and not the saved one.
        click(rows().first { it.getTitle() == "Credit card" && it.getSubtitle().isEmpty() })
        type(field(form(screen), "card_holder"), "Anna Berger")
        click(activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button))
        // The service's error comes back as a dialog, not as a field error.
        StartHarness.settle(5000) { ShadowDialogs.latest()?.isShowing == true }

        assertEquals("Card number is required.", ShopTestSupport.message(ShopTestSupport.dialog()).toString())
        assertEquals(2, shop.standIn.data.getAsJsonObject("payments").getAsJsonArray("saved").size())
    }

    @Test
    fun inAPurchaseAMethodWithoutFormIsTakenAtOnceIntoTheCart() {
        open(standAlone = false)
        // Without a login, no saved methods are listed.
        assertFalse(rows().any { it.getSubtitle().contains("••••") })

        click(row("Invoice"))

        // The choice is already in the cart context right after the click, before the looper
        // idles.
        assertEquals("invoice", BroadcastRegistry.get(activity).cartContextStorage.cartContext.paymentMethod?.paymentMethodId)
        StartHarness.settle(300)
        assertFalse(activity.getScreenNavigator().currentScreen() is PaymentSelectionFragment)
    }

    @Test
    fun inTheBuyFlowTheFormBuysForTheCartsPriceAndAPaidCheckoutEmptiesTheCart() {
        val storage = BroadcastRegistry.get(org.robolectric.RuntimeEnvironment.getApplication()).cartContextStorage
        // The cart holds one product at 4.80 EUR before the screen opens.
        storage.save(CartContext(CartBody(CartContent(arrayListOf(CartProduct()), totalPrice = java.math.BigDecimal("4.80"), currency = "EUR"))))
        shop.standIn.paid = true
        val screen = open(standAlone = false, checkout = CheckoutBody().apply { setCartToken("priced"); setTotalPrice(java.math.BigDecimal("4.80")) })

        click(row("Direct debit"))
        val form = form(screen)
        type(field(form, "account_holder"), "Carla Diaz")
        type(field(form, "iban"), "DE02120300000000202051")
        val buy = activity.findViewById<EosUiButton>(R.id.tickeos_toolbar_button)
        // In the buy flow the toolbar button shows the cart's price.
        assertEquals("Buy for €4.80", buy.getText().toString())
        click(buy)
        StartHarness.settle(5000) { activity.findViewById<android.widget.TextView>(R.id.eos_ms_commit_status)?.text?.toString() == activity.getString(R.string.eos_ms_commit_paid) }

        // single fails unless exactly one checkout was recorded; the Direct debit row is sent as
        // sepa_direct_debit.
        val checkout = shop.standIn.data.getAsJsonObject("checkout").getAsJsonArray("checkouts").single().asJsonObject
        assertEquals("sepa_direct_debit", checkout.get("paymentMethod").asString)
        assertTrue(checkout.get("paid").asBoolean)
        // The paid checkout leaves the stored cart with no products.
        assertTrue(storage.cartContext.cartBody.cartContent.products.isEmpty())
    }
}
