/*
 * Runs StartupActivity's start against an HCI server and checks what it leaves in ServerInfoStore
 * and ProductFilterStore. The server serves a fresh per-test copy of the server-info JSON. setUp
 * clears both stores and writes a stored filter file holding MY_PRODUCTS, so the stored filters
 * can be told apart from the server's. The tests cover a full load, changed settings, a closed
 * port, an answer that is not JSON, and a slow answer that brings up the progress dialog. Each
 * test configures the app itself before starting it.
 */
package talnolor

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.hci.HciStandIn

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    /**
     * A temporary file for each test instance, refilled in setUp so one test's edits never reach
     * another, and deleted in tearDown.
     */
    private val data = File.createTempFile("serverinfo", ".json")
    /**
     * Set only by the tests that start a server, so tearDown stops it only when it exists.
     */
    private var standIn: HciStandIn? = null

    @Before
    fun setUp() {
        // Both stores are global objects that outlive a test, so they are cleared before each
        // start.
        ServerInfoStore.bundle = null
        ProductFilterStore.cachedFilters = null
        File("stubs/hci/serverinfo.json").copyTo(data, overwrite = true)
        // Mode 0 (MODE_PRIVATE) replaces any existing file with a single stored filter,
        // MY_PRODUCTS.
        RuntimeEnvironment.getApplication().openFileOutput("product_filter_config.json", 0).use {
            it.write("""[{"name":"MY_PRODUCTS","options":[{"name":"BUS","text":"Buses"}]}]""".toByteArray())
        }
    }

    @After
    fun tearDown() {
        standIn?.stop()
        data.delete()
    }

    @Test
    fun startLoadsTheServerInfoFromTheHciServiceAndRepublishesTheStoredFilters() {
        // Renaming the group in the served data shows that the event groups come from the server's
        // answer: the name becomes "Markets" while the id EVT_CONCERTS stays.
        data.writeText(data.readText().replace("\"Concerts\"", "\"Markets\""))
        standIn = HciStandIn(data).start()
        StartHarness.configure(standIn!!.url)

        StartHarness.start()

        assertEquals(listOf("PRODUCTS", "NIGHT_SERVICES"), ProductFilterStore.cachedFilters!!.map { it.name })
        assertEquals(listOf("TRAIN", "TRAM", "BUS", "FERRY"), ProductFilterStore.cachedFilters!![0].options.map { it.name })
        assertEquals(listOf("NIGHT_BUS"), ProductFilterStore.cachedFilters!![1].options.map { it.name })
        val info = ServerInfoStore.bundle!!.talnolorServerInfo
        // Only the keys listed in the SERVER_INFO_KEYS setting appear, in that order.
        assertEquals(listOf("TICKET_SHOP_URL", "SUPPORT_MAIL", "MIN_APP_VERSION"), info.properties.keys.toList())
        assertEquals(
            listOf(EventGroupInfo("Markets", "EVT_CONCERTS", "ic_event_concert"), EventGroupInfo("Fairs", "EVT_FAIRS", "ic_event_fair")),
            info.eventGroupConfiguration!!.groups
        )
        assertEquals(listOf("STOPS", "BIKE_SHARING"), info.mapConfigs!!.configs.single().names)
        val tripOptions = ServerInfoStore.bundle!!.serverInfo.tripSearchRequestFilter!!.children
        assertEquals(listOf("BIKE_CARRIAGE", "MAX_CHANGES"), tripOptions.map { it.key })
        val maps = ServerInfoStore.bundle!!.serverInfo.networkMapGroups.single().maps
        assertEquals(listOf("CITY_NETWORK", "REGION_NETWORK"), maps.map { it.id })
        assertEquals(listOf("9f2c41d0", "51aa07be"), maps.map { it.hash })
        assertEquals(listOf(null, null), maps.map { it.name })
        // The stored MY_PRODUCTS filter is published into filterState and filters, separately from
        // the server's cachedFilters.
        assertEquals(listOf("MY_PRODUCTS"), ProductFilterStore.filterState.current.value.map { it.name })
        assertEquals(listOf("MY_PRODUCTS"), ProductFilterStore.filters.map { it.name })
    }

    @Test
    fun settingsDecideWhatTheStartAsksFor() {
        standIn = HciStandIn(data).start()
        StartHarness.configure(standIn!!.url)
        // These four settings are written after configure and before start reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("main_config", 0).edit()
            .putString("PRODUCT_GROUPING", "UNGROUPED")
            .putString("NAVIGATION_MENU", "planner,map")
            .putBoolean("MAP_USE_SERVER_LAYERS", false)
            .putBoolean("USE_SERVER_TRIP_SEARCH_OPTIONS", false)
            .commit()

        StartHarness.start()

        val bundle = ServerInfoStore.bundle!!
        // With the changed settings, the bundle has no product filters, event groups, map configs
        // or trip search options.
        assertEquals(emptyList<Any>(), bundle.talnolorServerInfo.productFilters)
        assertNull(bundle.talnolorServerInfo.eventGroupConfiguration)
        assertNull(bundle.talnolorServerInfo.mapConfigs)
        assertNull(bundle.serverInfo.tripSearchRequestFilter)
    }

    @Test
    fun withTheServiceDownTheStartEndsWithoutServerInfo() {
        // Binding to port 0 and closing the socket at once yields a loopback port that is most
        // likely free, so the connection is refused.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        StartHarness.configure("http://127.0.0.1:$port/hci")

        StartHarness.start()

        assertNull(ServerInfoStore.bundle)
        assertNull(ProductFilterStore.cachedFilters)
        // The stored filters are still published when the load fails.
        assertEquals(listOf("MY_PRODUCTS"), ProductFilterStore.filterState.current.value.map { it.name })
    }

    @Test
    fun anAnswerThatIsNotHciJsonEndsTheStartWithoutServerInfo() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path gets status 200 with an HTML page, so the failure comes from reading the
        // answer rather than from HTTP.
        server.createContext("/") { exchange ->
            val page = "<html><body>Service temporarily unavailable</body></html>".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        server.start()
        try {
            StartHarness.configure("http://127.0.0.1:" + server.address.port + "/hci")

            StartHarness.start()

            assertNull(ServerInfoStore.bundle)
            assertNull(ProductFilterStore.cachedFilters)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aSlowServiceShowsTheProgressDialogAfterHalfASecondUntilTheLoadEnds() {
        // The latch holds the server's answer until the test releases it, which keeps the load in
        // flight.
        val answer = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            answer.await()
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            StartHarness.configure("http://127.0.0.1:" + server.address.port + "/hci")
            val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()

            // idleFor advances the looper's clock: there is no dialog at 400 ms, and one is
            // showing by 600 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertNull(ShadowDialog.getLatestDialog())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)

            // Releasing the latch lets the server answer "{}" (2 bytes), and awaitStartup then
            // polls for up to 30 s until the startup tasks end.
            answer.countDown()
            StartHarness.awaitStartup(activity)
            assertFalse(dialog.isShowing)
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0)
        }
    }
}
