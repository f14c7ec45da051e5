package talnolor

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import de.rendavia.mticket.backend.Backend
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.view.container.QuickCheckOutContainer
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiListItemCartProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.dialog
import talnolor.ShopTestSupport.Companion.errorOf
import talnolor.ShopTestSupport.Companion.field
import talnolor.ShopTestSupport.Companion.type

@RunWith(RobolectricTestRunner::class)
class ProductFragment2Test {

    private val shop = ShopTestSupport()
    private val singleAb = ProductIdentifier("ticket", "tariff", "single-ab")
    private val dayAbc = ProductIdentifier("ticket", "tariff", "day-abc")
    /**
     * A getter, so each access looks the storage up again.
     */
    private val storage get() = BroadcastRegistry.get(RuntimeEnvironment.getApplication()).cartContextStorage

    @After
    fun tearDown() {
        // The active backend is not reset between tests, so a test that changed it would affect
        // the ones after it.
        BackendManager.setActiveBackend(BackendManager.backends!!.first())
        shop.stop()
    }

    /** Shows [screen] with [extras] as the library's routing does, and waits for its form. */
    private fun open(screen: ProductFragment2, extras: Bundle? = null): ProductFragment2 {
        // Each call builds a new activity, so a test that opens two screens gets two activities.
        val activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        activity.getScreenNavigator().showFragment(extras, screen, "ProductFragment")
        StartHarness.settle(10000) { screen.view != null && ShopTestSupport.fields(screen).isNotEmpty() }
        return screen
    }

    private fun price(screen: ProductFragment2) =
        screen.requireView().findViewById<EosUiListItemCartProduct>(R.id.tickeos_navigation_price).getPrice().toString()

    /**
     * The assertion after settling reports the actual price when the wait times out.
     */
    private fun awaitPrice(screen: ProductFragment2, expected: String) {
        StartHarness.settle(10000) { price(screen) == expected }
        assertEquals(expected, price(screen))
    }

    /**
     * Fails with !! if the named field has no view type.
     */
    private fun value(screen: ProductFragment2, name: String) = field(screen, name).viewType!!.value

    private fun tap(screen: ProductFragment2, id: Int) = click(screen.requireView().findViewById(id))

    @Test
    fun aProductOpenedByItsIdentifierShowsItsFormAndThePriceTheServiceComputes() {
        val screen = open(ProductFragment2(singleAb, null))

        // The form lists its fields in this order: quantity, then passenger.
        assertEquals(listOf("quantity", "passenger"), ShopTestSupport.fields(screen).map { it.definition.name })
        awaitPrice(screen, "€3.20")
        type(field(screen, "quantity"), "3")
        // 3 × 3.20 = 9.60.
        awaitPrice(screen, "€9.60")
        click(field(screen, "passenger").viewType!!.view!!)
        // Picking the second passenger entry makes three tickets cost 4.80, which is 1.60 each.
        dialog().listView.performItemClick(null, 1, 1)
        awaitPrice(screen, "€4.80")
        // Pricing alone puts nothing into the cart.
        assertTrue(storage.cartContext.cartBody.cartContent.products.isEmpty())
    }

    @Test
    fun continueShowsTheFormsAndTheServicesErrorsAndTakesOnlyAValidProductToTheCartSummary() {
        val screen = open(ProductFragment2(dayAbc, null))

        tap(screen, R.id.btn_continue)
        StartHarness.settle(10000) { errorOf(field(screen, "holder")) != null }
        // An empty required field gets the app's own required message, and nothing is added.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.eos_ms_field_required), errorOf(field(screen, "holder")))
        assertTrue(storage.cartContext.cartBody.cartContent.products.isEmpty())

        type(field(screen, "holder"), "Anna Berg")
        type(field(screen, "quantity"), "3")
        tap(screen, R.id.btn_continue)
        StartHarness.settle(10000) { errorOf(field(screen, "quantity")) != null }
        // This limit comes from the service, and the cart stays empty.
        assertEquals("At most 2 tickets can be bought at once.", errorOf(field(screen, "quantity")).toString())
        assertTrue(storage.cartContext.cartBody.cartContent.products.isEmpty())

        type(field(screen, "quantity"), "2")
        tap(screen, R.id.btn_continue)
        StartHarness.settle(10000) { storage.cartContext.cartBody.cartContent.products.isNotEmpty() }
        val product = storage.cartContext.cartBody.cartContent.products.single()
        assertEquals(dayAbc, product.productIdentifier)
        assertEquals("Anna Berg", product.params.get("holder").asString)
        // 2 × 10.40 = 20.80 for two day tickets.
        assertEquals("20.80", storage.cartContext.cartResponse!!.cartContent.totalPrice.toString())
        StartHarness.settle(10000) { (screen.requireActivity() as TickeosActivity).getScreenNavigator().currentScreen() is SummaryFragment }
        assertTrue((screen.requireActivity() as TickeosActivity).getScreenNavigator().currentScreen() is SummaryFragment)
    }

    @Test
    fun aQuickCheckoutGoesOnToThePaymentSelectionWithTheCheckoutOfThePricedCart() {
        val screen = open(ProductFragment2(singleAb, null))
        awaitPrice(screen, "€3.20")

        click(screen.requireView().findViewById<QuickCheckOutContainer>(R.id.eos_quickcheckout_container).button)
        val navigator = (screen.requireActivity() as TickeosActivity).getScreenNavigator()
        StartHarness.settle(10000) { navigator.currentScreen() is PaymentSelectionFragment }
        // The payment screen receives the checkout of the priced cart in its arguments under
        // CHECKOUT_BODY_KEY.
        val checkout = (navigator.currentScreen() as BaseFragment).getArgumentsBundle().getParcelable<CheckoutBody>(BaseProductFragment.CHECKOUT_BODY_KEY)!!
        assertEquals(singleAb, checkout.cartContent.products.single().productIdentifier)
        assertEquals("3.20", checkout.totalPrice.toString())
    }

    @Test
    fun aQuickCheckoutStoppedByAnInvalidFieldFreesItsButtonAndOneLeftMidwayShowsNoError() {
        val screen = open(ProductFragment2(dayAbc, null))
        val button = screen.requireView().findViewById<QuickCheckOutContainer>(R.id.eos_quickcheckout_container).button
        click(button)
        StartHarness.settle(10000) { errorOf(field(screen, "holder")) != null }
        // After the failed check, the button's single progress bar is hidden again, so the button
        // is free.
        assertEquals(View.GONE, (0 until button.childCount).map { button.getChildAt(it) }.filterIsInstance<ProgressBar>().single().visibility)

        type(field(screen, "holder"), "Anna Berg")
        var crash: Throwable? = null
        // Catches any uncaught exception on this thread while the checkout is left midway.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        button.getChildAt(0).performClick()
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        StartHarness.settle(1000)
        // The handler is cleared before the assertion so that later tests keep the default
        // behaviour.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertNull(crash)
    }

    @Test
    fun aBackendAskingForConsentShowsItAndEachNewPriceBeforeAPaymentMethodIsChosen() {
        // tearDown puts back the original backend after this test.
        BackendManager.setActiveBackend(JsonMapper.gson.fromJson("""{"identifier": "talnolor", "customerConsentEnabled": true}""", Backend::class.java))
        val screen = open(ProductFragment2(singleAb, null))
        awaitPrice(screen, "€3.20")
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.customer_consent_view).visibility)
        type(field(screen, "quantity"), "3")
        awaitPrice(screen, "€9.60")
    }

    @Test
    fun aSimilarPurchaseIsAddedOnlyOnceTheBuyerConfirmsIt() {
        val earlier = JsonMapper.gson.fromJson(
            """{"guid": "earlier", "productIdentifier": {"type": "ticket", "service": "tariff", "id": "single-ab"}, "params": {"quantity": "1", "passenger": "adult"}}""",
            CartProduct::class.java
        )
        // The earlier item has the same product and the parameters the form starts with.
        storage.save(CartContext(CartBody(CartContent(arrayListOf(earlier)))))
        val screen = open(ProductFragment2(singleAb, null))
        awaitPrice(screen, "€3.20")

        tap(screen, R.id.btn_continue)
        StartHarness.settle(10000) { ShadowDialogs.latest()?.isShowing == true }
        val dialog = dialog()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.eos_ms_dialog_similar_purchase_title), ShadowDialogs.title(dialog))
        // While the dialog is open, nothing new has been added.
        assertEquals(1, storage.cartContext.cartBody.cartContent.products.size)
        ShopTestSupport.press(dialog, android.content.DialogInterface.BUTTON_NEGATIVE)
        // Pressing the negative button adds the second product.
        StartHarness.settle(5000) { storage.cartContext.cartBody.cartContent.products.size == 2 }
        assertEquals(2, storage.cartContext.cartBody.cartContent.products.size)
    }

    @Test
    fun buyingWithoutAnAccountIsOfferedOnlyForAProductThatAllowsIt() {
        val day = open(ProductFragment2(dayAbc, null))
        type(field(day, "holder"), "Anna Berg")
        awaitPrice(day, "€10.40")
        // For the day ticket the button for buying without an account stays hidden.
        assertEquals(View.GONE, day.requireView().findViewById<View>(R.id.btn_buy_unregistered).visibility)

        val single = open(ProductFragment2(singleAb, null))
        StartHarness.settle(10000) { single.requireView().findViewById<View>(R.id.btn_buy_unregistered).visibility == View.VISIBLE }
        tap(single, R.id.btn_buy_unregistered)
        StartHarness.settle(10000) { storage.cartContext.cartBody.cartContent.products.isNotEmpty() }
        assertEquals(AuthenticationType.ANONYMOUS, BroadcastRegistry.get(single.requireContext()).session().getAuthenticationType())
        // Buying without an account sets the session to anonymous and marks the cart for anonymous
        // checkout.
        assertTrue(storage.cartContext.isAnonymousCheckout())
    }

    @Test
    fun aProductThatCannotBeLoadedShowsTheServicesError() {
        val activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        // There is no topseller with id 99, and the service's message is shown in a dialog.
        activity.getScreenNavigator().showFragment(Bundle().apply { putInt(ProductFragment2.PERSONAL_TOPSELLER_ID_KEY, 99) }, ProductFragment2(), "ProductFragment")
        StartHarness.settle(10000) { ShadowDialogs.latest()?.isShowing == true }
        assertEquals("There is no such topseller.", ShopTestSupport.message(dialog()).toString())
    }

    @Test
    fun aRebuyATopsellerAndAHostAppsProductOpenConfiguredAsTheyCome() {
        val ticket = JsonMapper.gson.fromJson(
            """{"productIdentifier": {"type": "ticket", "service": "tariff", "id": "day-abc"}, "params": {"holder": "Anna Berg", "quantity": "2"}}""",
            CartProduct::class.java
        )
        val rebuy = open(ProductFragment2(), Bundle().apply { putParcelable(ProductFragment2.ARG_REBUY_TICKET, ProductTicketAction(false, true, false, ticket)) })
        assertEquals("Anna Berg", value(rebuy, "holder"))
        // Two day tickets, 2 × 10.40 = 20.80.
        awaitPrice(rebuy, "€20.80")

        val topseller = open(ProductFragment2(), Bundle().apply { putInt(ProductFragment2.PERSONAL_TOPSELLER_ID_KEY, 1) })
        assertEquals("child", value(topseller, "passenger"))
        awaitPrice(topseller, "€3.20")

        val request = ProductRequest(productName = "Single ticket AB", quantity = 4)
        val hosted = open(ProductFragment2(), Bundle().apply { putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT", LibraryProduct(null, request)) })
        assertEquals("4", value(hosted, "quantity"))
        // Four single tickets, 4 × 3.20 = 12.80.
        awaitPrice(hosted, "€12.80")
        // No pending products are left once the host app's product has been applied.
        assertNull(hosted.viewModel.pendingProducts.value)
    }
}
