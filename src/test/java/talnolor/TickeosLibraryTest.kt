/*
 * Tests the library entry points of `TickeosLibraryInternal` together with `StartHarness`. It
 * covers which screen a start or a `LibraryAction` lands on for a given backend, and the one-time
 * move of legacy DES-encrypted preferences into the encrypted store. It also covers the logout of
 * a stored session that the service refuses, and the rejection and recording of calls the session
 * or backend does not allow. Tests switch backends with `BackendManager.setActiveBackend` using a
 * `Backend` parsed from inline JSON. `tearDown` restores the first listed backend before stopping
 * the shop, because the active backend is kept on `BackendManager` and not on the test instance.
 */
package talnolor

import android.content.Context
import android.util.Base64
import de.rendavia.mticket.TickeosLibrary.LibraryAction
import de.rendavia.mticket.backend.Backend
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import androidx.work.WorkManager
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TickeosLibraryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val shop = ShopTestSupport()

    @After
    fun tearDown() {
        // `!!` throws if `BackendManager` has no backend list; the first entry is taken as the
        // backend the other tests start from.
        BackendManager.setActiveBackend(BackendManager.backends!!.first())
        shop.stop()
    }

    /**
     * Only the flags named in the JSON are set from it; the identifier tells the backends apart.
     */
    private fun useBackend(json: String) =
        BackendManager.setActiveBackend(JsonMapper.gson.fromJson(json, Backend::class.java))

    /**
     * The default `startup` is evaluated on each call, so each call without one starts a fresh
     * `StartupActivity`.
     */
    private fun screenAfterStart(action: LibraryAction? = null, startup: StartupActivity = StartHarness.start()): Any? =
        StartHarness.openLibrary(startup, action).getScreenNavigator().currentScreen()

    @Test
    fun theStartEndsOnTheTicketListOrOnTheDashboardOfABackendThatEnablesIt() {
        // With the first backend, a start ends on the ticket list and sets the initialization
        // flag.
        assertTrue(screenAfterStart() is TicketListPagerFragment)
        assertTrue(InitializationLockHolder.initialized.get())

        useBackend("""{"identifier": "dashboard", "dashboardEnabled": true}""")
        assertTrue(screenAfterStart() is DashboardFragment)
    }

    @Test
    fun eachActionAHostAppAsksForShowsItsScreen() {
        // This backend enables the dashboard and native login, so none of the actions below is
        // refused for a disabled feature.
        useBackend("""{"identifier": "all", "dashboardEnabled": true, "nativeLoginEnabled": true}""")
        // A single startup is shared by all actions, so each `openLibrary` call opens a new
        // activity from the same start.
        val startup = StartHarness.start()
        val expected = mapOf(
            LibraryAction.SHOW_DASHBOARD to DashboardFragment::class.java,
            LibraryAction.SHOW_LOGIN to LoginFragment::class.java,
            LibraryAction.SHOW_LOGIN_SCREEN to LoginFragment::class.java,
            LibraryAction.SHOW_TCONNECTBROWSER_SCREEN to BrowserInteraction::class.java,
            LibraryAction.SHOW_PRODCUT_LIST_SCREEN to ProductListFragment::class.java,
            LibraryAction.SHOW_TICKET_LIST_SCREEN to TicketListPagerFragment::class.java,
            LibraryAction.ENTER_TAB to TicketListPagerFragment::class.java,
            LibraryAction.SHOW_INFO_SCREEN to BaseOptionFragment::class.java,
            LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN to PasswordChangeFragment::class.java,
            LibraryAction.SHOW_PERSONAL_DATA_SCREEN to CustomerDataFragment::class.java,
            LibraryAction.SHOW_PAYMENT_METHODS_SCREEN to PaymentSelectionFragment::class.java,
            LibraryAction.SHOW_REQUEST_RECEIPT to ReceiptFragment::class.java,
            LibraryAction.SHOW_PRODUCT_SCREEN to ProductFragment2::class.java,
            LibraryAction.SHOW_SUBSCRIPTION_MANAGEMENT_SCREEN to SubscriptionNavFragment::class.java,
        )
        // Requires the map to cover every `LibraryAction`, so a new action fails this test until
        // it is given an expected screen.
        assertEquals(LibraryAction.entries.toSet(), expected.keys)
        for ((action, screen) in expected) {
            val activity = StartHarness.openLibrary(startup, action)
            // The action name is the assertion message, so a failure names the action that led to
            // the wrong screen.
            assertEquals(action.name, screen, activity.getScreenNavigator().currentScreen()?.javaClass)
            // Above the start screen (the dashboard), unless it is the start screen.
            assertEquals(action.name, if (action == LibraryAction.SHOW_DASHBOARD) 0 else 1, activity.supportFragmentManager.backStackEntryCount)
        }
    }

    /** [value] encrypted as the legacy store did: DES with the key material of the preference key, the device id and the salt. */
    private fun legacy(key: String, value: String): String {
        // The key material is made of the preference key, the device id and
        // `KeyMaterialBuilder.SALT`, appended in that order.
        val material = KeyMaterialBuilder().apply {
            append(key.toByteArray())
            append(DeviceIds.getDeviceId(app).toByteArray())
            append(KeyMaterialBuilder.SALT)
        }.build()
        // "DES" with no mode or padding takes the provider's default transformation for both the
        // key and the cipher.
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(material)))
        // `NO_WRAP` keeps the Base64 text on a single line with no line breaks.
        return Base64.encodeToString(cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }

    @Test
    fun initialiseMovesTheLegacyValuesTypedIntoTheEncryptedStoreOnceOnly() {
        // Before `initialize`, `isLoggedIn` throws `IllegalStateException`.
        assertThrows(IllegalStateException::class.java) { TickeosLibraryInternal.isLoggedIn(app) }
        val legacyPrefs = app.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE)
        // The values cover a boolean, an int, a long larger than `Int.MAX_VALUE` (3000000000 >
        // 2147483647), a string, and one entry stored in plain text.
        legacyPrefs.edit().putString("SHOW_HINTS", legacy("SHOW_HINTS", "true")).putString("LAUNCH_COUNT", legacy("LAUNCH_COUNT", "42"))
            .putString("LAST_UPDATE", legacy("LAST_UPDATE", "3000000000")).putString("HOME_ZONE", legacy("HOME_ZONE", "abc"))
            .putString("PLAIN", "never encrypted").commit()

        TickeosLibraryInternal.initialize(app)

        val store = BroadcastRegistry.get(app).preferences.preferences.all
        // The migrated values come back typed: "true" as `Boolean`, "42" as `Int`, and 3000000000
        // as `Long` because it does not fit an `Int`.
        assertEquals(true, store["SHOW_HINTS"])
        assertEquals(42, store["LAUNCH_COUNT"])
        assertEquals(3000000000L, store["LAST_UPDATE"])
        assertEquals("abc", store["HOME_ZONE"])
        // A value that was never encrypted is carried over as it is.
        assertEquals("never encrypted", store["PLAIN"])
        // Migration empties the legacy preference file.
        assertTrue(legacyPrefs.all.isEmpty())

        // A legacy value written after the first `initialize` is not migrated by the next one and
        // stays in the legacy file.
        legacyPrefs.edit().putString("LATE", legacy("LATE", "1")).commit()
        TickeosLibraryInternal.initialize(app)
        assertNull(BroadcastRegistry.get(app).preferences.preferences.all["LATE"])
        assertFalse(legacyPrefs.all.isEmpty())
    }

    @Test
    fun aStoredSessionTheServiceRefusesIsLoggedOutAndItsPurchaseConfirmationsCleared() {
        val preferences = BroadcastRegistry.get(app).preferences
        // An auth type together with a session token is enough for the local session to report
        // logged in.
        preferences.putString(PrefKey.AUTH_TYPE, AuthenticationType.AUTHORIZATION.name)
        preferences.putString(PrefKey.SESSION_TOKEN, "expired-token")
        preferences.putBoolean(PrefKey.CUSTOMER_CONFIRMED_PURCHASE, true)
        preferences.putBoolean(PrefKey.CHECKBOX_CONFIRM_PURCHASE, true)
        assertTrue(BroadcastRegistry.get(app).session().isLoggedIn())

        TickeosLibraryInternal.initialize(app)
        // The default `true` means the wait also continues while the flag is missing, and ends
        // only once it is stored as false.
        StartHarness.settle(5000) { !preferences.getBoolean(PrefKey.CHECKBOX_CONFIRM_PURCHASE, true) }

        assertFalse(TickeosLibraryInternal.isLoggedIn(app))
        // Once the service refuses the token, the session is logged out and both purchase
        // confirmation flags are cleared.
        assertFalse(preferences.getBoolean(PrefKey.CUSTOMER_CONFIRMED_PURCHASE, false))
        assertFalse(preferences.getBoolean(PrefKey.CHECKBOX_CONFIRM_PURCHASE, true))
    }

    @Test
    fun callsRefuseWhatTheSessionOrTheBackendDoesNotAllowAndRecordWhatTheyWereGiven() {
        val startup = StartHarness.start()
        val manifestSync = ManifestSyncWorker::class.java.name
        // The start enqueues the manifest sync as unique work named after the worker class;
        // waiting until it has finished keeps it apart from the calls below.
        StartHarness.settle(5000) { WorkManager.getInstance(app).getWorkInfosForUniqueWork(manifestSync).get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } } }
        shop.login()
        // While logged in, `showLogin` is refused with `IllegalStateException`.
        assertThrows(IllegalStateException::class.java) { TickeosLibraryInternal.showLogin(startup, false) }
        // The first backend does not enable the dashboard, so `showDashboard` fails validation.
        assertThrows(ValidationException::class.java) { TickeosLibraryInternal.showDashboard(startup) }
        useBackend("""{"identifier": "noproducts", "productListEnabled": false}""")
        assertThrows(ValidationException::class.java) { TickeosLibraryInternal.showProductList(startup, true) }

        // Going by the recorded extras below, the two flags are `silent = false` and
        // `completeRefresh = true`.
        TickeosLibraryInternal.syncManifest(app, false, true)
        // At least two events are expected: the refused product list call and this manifest sync.
        StartHarness.settle(1000) { runBlocking { BroadcastRegistry.get(app).invocationRepository.getInvocationEvents().size >= 2 } }

        // `associateBy` keeps the last event for each name if a name was recorded more than once.
        val events = runBlocking { BroadcastRegistry.get(app).invocationRepository.getInvocationEvents() }.associateBy { it.name }
        assertEquals(ResultKinds.Result.RESULT_EXCEPTION, events.getValue("showProductListScreen").result)
        // A refused call is still recorded, together with the arguments it was given.
        assertEquals(true, events.getValue("showProductListScreen").extras["standaloneScreen"])
        assertEquals(ResultKinds.Result.RESULT_SUCCESS, events.getValue("syncManifest").result)
        assertEquals(true, events.getValue("syncManifest").extras["completeRefresh"])
        assertEquals(false, events.getValue("syncManifest").extras["silent"])
    }
}
