/*
 * Tests ProductFragment, a test form that ScreenHostActivity shows after a full start, against the
 * mobile-service server that ShopTestSupport starts for each test and that tearDown stops. Each
 * test fills the form's inputs and taps one of its buttons. It then checks what follows: the
 * activity started and the screen it shows, a toast, or the request the form builds. It also
 * checks the invocation event the form records, read from BroadcastRegistry's invocation
 * repository, which is polled until an event of that name appears.
 */
package talnolor

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductFragmentTest {

    /**
     * Constructing this starts the mobile-service server and writes its URL into the app's
     * settings, with a null HCI URL. It also resets the library's initialisation and listeners, so
     * it must run before form() starts the app.
     */
    private val shop = ShopTestSupport()

    @After
    fun tearDown() = shop.stop()

    /** The test form as the start command shows it (-Dstart.screen), after the start that initialises the library. */
    private fun form(): Pair<FragmentActivity, ProductFragment> {
        StartHarness.start()
        val host = StartHarness.showScreen("talnolor.ProductFragment")
        // single() fails the test if the host holds no ProductFragment or more than one.
        return host to host.supportFragmentManager.fragments.filterIsInstance<ProductFragment>().single()
    }

    private fun tap(form: ProductFragment, id: Int) = form.requireView().findViewById<View>(id).performClick()

    /**
     * Polls for up to 10 s for an event of that name, then returns the newest one. A second tap
     * under the same name therefore yields the newer record; the result is null if none arrived in
     * time.
     */
    private fun event(name: String): ResultKinds? {
        StartHarness.settle(10000) { events().any { it.name == name } }
        return events().lastOrNull { it.name == name }
    }

    /**
     * The repository call suspends, so it is run blocking on the test thread.
     */
    private fun events() = runBlocking { BroadcastRegistry.get(RuntimeEnvironment.getApplication()).invocationRepository.getInvocationEvents() }

    @Test
    fun showProductOpensTheProductScreenForTheRequestItBuilt() {
        val (host, form) = form()
        form.identifierInput!!.setText("single-ab")
        form.quantityInput!!.setText("2")
        tap(form, R.id.eos_ms_showProduct)

        // Robolectric records started activities without launching them, so the intent is taken
        // from the shadow and the activity is built by hand below.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(8425, started.requestCode)
        val activity = Robolectric.buildActivity(TickeosActivity::class.java, started.intent).setup().get()
        // The product loads from the server asynchronously, so this waits until the current screen
        // is a ProductFragment2 that already has layout fields.
        StartHarness.settle(10000) { (activity.getScreenNavigator().currentScreen() as? ProductFragment2)?.let { ShopTestSupport.fields(it).isNotEmpty() } == true }
        val screen = activity.getScreenNavigator().currentScreen() as ProductFragment2
        assertEquals("Single ticket AB", screen.viewModel.productState.value!!.name)
        // The "2" typed into the form's quantity input arrives as the value of the product
        // screen's quantity field.
        assertEquals("2", ShopTestSupport.field(screen, "quantity").viewType!!.value)
        assertEquals(ResultKinds.Result.RESULT_SUCCESS, event("showProduct")!!.result)
    }

    @Test
    fun purchasableProductHandsTheProductFoundByIdentifierOrByNameToItsCallback() {
        val (_, form) = form()
        form.identifierInput!!.setText("day-abc")
        tap(form, R.id.eos_ms_purchasableProduct)
        // The result arrives as a toast, so the test waits until one has been shown.
        StartHarness.settle(10000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Purchasable: Day ticket ABC", ShadowToast.getTextOfLatestToast())
        assertEquals(ResultKinds.Kind.KIND_TEST, event("purchaseableProduct")!!.kind)

        // The identifier "day-abc" is still entered, yet the product found is the named one, and
        // the event kind changes from KIND_TEST to KIND_CALL.
        form.productNameInput!!.setText("Single ticket AB")
        tap(form, R.id.eos_ms_purchasableProduct)
        // The first toast is still the latest one, so waiting for a non-null toast would return at
        // once; this waits for the text to change instead.
        StartHarness.settle(10000) { ShadowToast.getTextOfLatestToast() != "Purchasable: Day ticket ABC" }
        assertEquals("Purchasable: Single ticket AB", ShadowToast.getTextOfLatestToast())
        assertEquals(ResultKinds.Kind.KIND_CALL, event("purchaseableProduct")!!.kind)
    }

    @Test
    fun theRequestTakesTheFormsZonesAndLocationsAsEnteredAndRemoved() {
        val (_, form) = form()
        // buildRequest trims each part and drops empty ones, so " A, B ,," gives [A, B].
        form.zonesInput!!.setText(" A, B ,,")
        tap(form, R.id.eos_ms_startLocation)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.location_id).setText("900100003")
        dialog.findViewById<EditText>(R.id.location_name).setText("Alexanderplatz")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // settle(0) idles the main looper twice without waiting, so the dialog's click handler has
        // finished before the next tap.
        StartHarness.settle(0)
        tap(form, R.id.eos_ms_viaLocation)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        StartHarness.settle(0)
        // A removed location keeps its key with no location: opening its dialog again shows it empty.
        tap(form, R.id.eos_ms_viaLocation)
        assertEquals("", (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).findViewById<EditText>(R.id.location_name).text.toString())

        val request = form.buildRequest()
        assertEquals(listOf("A", "B"), request.zones)
        assertEquals("Alexanderplatz", request.startLocation!!.name)
        // The via location was removed with the negative button, so the list is empty; no
        // destination was ever entered, so it stays null.
        assertEquals(emptyList<StopLocation>(), request.viaLocations)
        assertNull(request.destinationLocation)
        form.zonesInput!!.setText("A,,B")
        // buildSimpleRequest splits without dropping empty parts, so "A,,B" gives three zones, one
        // of them empty.
        assertEquals(listOf("A", "", "B"), form.buildSimpleRequest().zones)
    }
}
