/*
 * Tests ticket sync and the ticket list, driving time with Robolectric's `ShadowSystemClock` and
 * by idling the main looper. It covers how often `syncTickets` may run and how a ticket's state
 * follows the server clock. It also covers that a `Ticket`'s hash stays stable, what tapping a
 * list row opens, and when the overview asks for a widget update. A last test covers how a
 * resource requested while `ResourceWorker` runs is delivered. `ticketList` opens the library and
 * waits until the overview has tickets and the manifest file exists. Assertions then read the
 * overview's adapter or the activities it starts.
 */
package talnolor

import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.services.resources.ResourceWorker
import de.rendavia.mticket.ticket.TickeosTicketActivity
import java.io.File
import java.io.InputStream
import java.time.Duration
import java.util.Date
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class TicketSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val shop = ShopTestSupport()

    @After
    fun tearDown() = shop.stop()

    /**
     * `single()` throws unless the pager holds exactly one child fragment, and the cast requires
     * it to be the overview list.
     */
    private fun overview(activity: TickeosActivity): OverviewListFragment =
        (activity.getScreenNavigator().currentScreen() as TicketListPagerFragment).childFragmentManager.fragments.single() as OverviewListFragment

    /**
     * The existence of this file in `filesDir` is the sign that the manifest sync has finished.
     */
    private val manifest = File(app.filesDir, BroadcastRegistry.MANIFEST_FILE)

    private fun ticketList(): TickeosActivity {
        val activity = StartHarness.openLibrary(StartHarness.start(), null)
        StartHarness.settle(5000) { overview(activity).adapter?.tickets?.isNotEmpty() == true && manifest.exists() }
        return activity
    }

    @Test
    fun aSyncBringsTheCustomersTicketsStillValidADayFromNowAndAnotherWaitsAQuarterOfAnHour() {
        shop.login()
        TickeosLibraryInternal.initialize(app)
        StartHarness.settle(5000) { manifest.exists() }

        // The first sync runs; an immediate second one is refused.
        assertTrue(TickeosLibraryInternal.syncTickets(app, true, false, false))
        assertFalse(TickeosLibraryInternal.syncTickets(app, true, false, false))
        ShadowSystemClock.advanceBy(Duration.ofMinutes(14))
        // 14 minutes later a normal sync is still refused, but with the last argument set to
        // `true` it runs anyway.
        assertFalse(TickeosLibraryInternal.syncTickets(app, true, false, false))
        assertTrue(TickeosLibraryInternal.syncTickets(app, true, false, true))
        // 16 minutes after that forced sync (30 after the first), both past 15, a normal sync runs
        // again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16))
        assertTrue(TickeosLibraryInternal.syncTickets(app, true, false, false))

        val adapter = overview(ticketList()).adapter!!
        // Tickets and product shortcuts are separate adapter lists with their own order.
        assertEquals(listOf("Monthly ticket Zones A+B", "Weekend ticket"), adapter.tickets.map { it.title })
        assertEquals(listOf("Single ticket", "Monthly ticket Zones A+B"), adapter.products.map { it.getTitle() })
    }

    @Test
    fun aTicketsStateComesFromTheServerClock() {
        shop.login()
        val monthly = overview(ticketList()).adapter!!.tickets.first()
        // Right after the sync the first ticket is valid.
        assertTrue(monthly.getTicketState(0, app) is ValidState)

        // Only the server clock is moved 40 days ahead, not the device clock, and the same ticket
        // is now expired.
        BroadcastRegistry.get(app).serverClock().update(Date(System.currentTimeMillis() + Duration.ofDays(40).toMillis()))
        assertTrue(monthly.getTicketState(0, app) is ExpiredState)
    }

    @Test
    fun aTicketWithoutActionsKeepsTheHashOfAnEqualTicketWithAnEmptyList() {
        val ticket = Ticket()
        val hash = ticket.hashCode()
        // A fresh ticket must hash the same as one with an empty action list.
        assertEquals(Ticket().apply { setTicketActions(ArrayList()) }.hashCode(), hash)
        // Calling the getter must not change the hash of the ticket it is called on.
        ticket.getTicketActions()
        assertEquals(hash, ticket.hashCode())
    }

    @Test
    fun tappingATicketShowsItAndTappingAShortcutOpensItsProduct() {
        shop.login()
        val activity = ticketList()
        val list = overview(activity).listView!!

        // Row 0 is a ticket; tapping it starts `TickeosTicketActivity` with the ticket's id in the
        // "ticket" extra.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val ticketIntent = shadowOf(activity).nextStartedActivity
        assertEquals(TickeosTicketActivity::class.java.name, ticketIntent.component!!.className)
        assertEquals("P-1001", ticketIntent.getStringExtra("ticket"))
        // The started intent is not run by Robolectric, so the test builds that activity from it
        // by hand.
        val ticket = Robolectric.buildActivity(TickeosTicketActivity::class.java, ticketIntent).setup().get()
        StartHarness.settle(2000) { ticket.window.decorView.findViewsWithText("Monthly ticket Zones A+B") }
        assertTrue(ticket.window.decorView.findViewsWithText("Monthly ticket Zones A+B"))

        // Row 2 is a product shortcut; it starts a `TickeosActivity` whose screen becomes
        // `ProductFragment2`.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        val product = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        StartHarness.settle(2000) { product.getScreenNavigator().currentScreen() is ProductFragment2 }
        assertTrue(product.getScreenNavigator().currentScreen() is ProductFragment2)
    }

    @Test
    fun theOverviewAsksForAWidgetUpdateOnceTheLastIsAQuarterOfAnHourOld() {
        TickeosLibraryInternal.initialize(app)
        // Moving the clock ahead an hour first keeps `lastUpdate` above zero when five minutes are
        // taken off.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        val lastUpdate = SystemClock.uptimeMillis() - Duration.ofMinutes(5).toMillis()
        PrefsUtils.putLong(app, PrefKey.WIDGET_UPDATE_UPTIME, lastUpdate)

        StartHarness.openLibrary(StartHarness.start(), null)
        // The last update was 5 minutes old; after 9 more it is 14 minutes old, so no update is
        // stored yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9))
        assertEquals(lastUpdate, PrefsUtils.getLong(app, PrefKey.WIDGET_UPDATE_UPTIME, -1))

        // One more minute makes it 15 minutes old, and the stored uptime moves at least 15 minutes
        // past the old value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertTrue(PrefsUtils.getLong(app, PrefKey.WIDGET_UPDATE_UPTIME, -1) >= lastUpdate + Duration.ofMinutes(15).toMillis())
    }

    /**
     * A one-argument form of `View.findViewsWithText` that returns a `Boolean`, so it can serve
     * directly as a `settle` condition.
     */
    private fun android.view.View.findViewsWithText(text: String): Boolean =
        ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun aResourceAskedForWhileTheResourceWorkerRunsArrivesWhenItsFileIsWritten() {
        // A single-thread executor runs the worker on its own thread, so the test thread can act
        // while the work is `RUNNING`.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        // The manifest lists only the first key; the second key requested later is not in it.
        manifest.writeText("""{"resources": [{"key": "payment/paypal.png"}]}""")
        val delivered = mutableMapOf<String, ByteArray>()
        // Collects the bytes delivered for each key.
        val listener = object : TickeosLibraryInternal.StreamListener {
            override fun onStreamReady(key: String, stream: InputStream) {
                delivered[key] = stream.readBytes()
            }
        }
        val workManager = WorkManager.getInstance(app)
        // The request is made while this block holds the monitor of `shop.standIn`; the assertions
        // inside expect it to be queued in `pendingResources` and not delivered.
        synchronized(shop.standIn) {
            // `KEEP` together with the class name as unique name leaves any existing run of this
            // work in place.
            workManager.enqueueUniqueWork(ResourceWorker::class.java.name, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(ResourceWorker::class.java))
            StartHarness.settle(5000) { workManager.getWorkInfosForUniqueWork(ResourceWorker::class.java.name).get().single().state == WorkInfo.State.RUNNING }
            TickeosLibraryInternal.loadResource(app, this, "payment/paypal.png", listener)
            assertEquals(1, TickeosLibraryInternal.pendingResources.size)
            assertTrue(delivered.isEmpty())
        }
        // Delivery is expected only after the block has released the monitor and the worker has
        // written the file.
        StartHarness.settle(5000) { delivered.isNotEmpty() }
        assertArrayEquals(expected("payment/paypal.png"), delivered["payment/paypal.png"])
        // The queued request is removed once it has been delivered.
        assertTrue(TickeosLibraryInternal.pendingResources.isEmpty())

        // A resource requested once the worker has finished is also delivered.
        TickeosLibraryInternal.loadResource(app, this, "payment/invoice.png", listener)
        StartHarness.settle(5000) { delivered.size == 2 }
        assertArrayEquals(expected("payment/invoice.png"), delivered["payment/invoice.png"])
    }

    /**
     * `single()` throws if the key is missing from `standIn.data` or listed twice.
     */
    private fun expected(key: String): ByteArray = Base64.decode(
        shop.standIn.data.getAsJsonObject("resources").getAsJsonArray("resources").map { it.asJsonObject }
            .single { it.get("key").asString == key }.get("data").asString, Base64.DEFAULT
    )
}
