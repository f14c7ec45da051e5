package talnolor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import de.rendavia.mticket.TickeosLibrary
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.hci.HciStandIn
import stubs.mobileservice.MobileServiceStandIn

/**
 * The start command (README.md): starts the HCI and mobile-service stand-ins on loopback, launches
 * StartupActivity under Robolectric, lets its startup tasks run, prints what the app loaded and writes a
 * screenshot of the ticket library it opens at the end of the start (-Dstart.action=<LibraryAction> opens that
 * action as a host app does); with -Dstart.screen it shows that screen, the way its host shows it (a shop screen instead
 * of the start, after the shop login -Dstart.login=<user name>:<password> if given; any other after it).
 * Run with `mvn -B -o -q test-compile exec:exec@start` (-Dhci.port, -Dhci.data, -Dmobileservice.port,
 * -Dmobileservice.data, -Dstart.screen, -Dstart.action, -Dstart.login, -Dstart.screenshot).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {

    @Test
    fun start() {
        val standIn = HciStandIn(
            File(System.getProperty("hci.data", "stubs/hci/serverinfo.json")),
            Integer.getInteger("hci.port", 0)
        ).start()
        val shop = MobileServiceStandIn(
            File(System.getProperty("mobileservice.data", "stubs/mobileservice")),
            Integer.getInteger("mobileservice.port", 0)
        ).start()
        try {
            println("HCI stand-in: " + standIn.url)
            println("Mobile service stand-in: " + shop.url)
            StartHarness.configure(standIn.url, shop.url, testWorkManager = false)
            System.getProperty("start.login")?.takeIf { it.isNotEmpty() }?.split(":", limit = 2)?.let { (username, password) ->
                runBlocking { BroadcastRegistry.get(RuntimeEnvironment.getApplication()).session().login(LoginRequest(LoginData(password, username))) }
            }
            val screen = System.getProperty("start.screen").orEmpty()
            val screenClass = if (screen.isEmpty()) null else Class.forName(screen)
            val activity = if (screenClass != null && BaseFragment::class.java.isAssignableFrom(screenClass)) {
                @Suppress("UNCHECKED_CAST")
                StartHarness.showShopScreen(screenClass as Class<out Fragment>).also {
                    println("Screen shown: " + it.getScreenNavigator().currentScreen()?.javaClass?.name)
                }
            } else {
                // A screen that is no shop screen is shown after the start, whose server info it shows; without
                // one, the start ends in the ticket library (on the action asked for, if any).
                val started = StartHarness.start().also { println(loaded()) }
                if (screenClass == null) {
                    val action = System.getProperty("start.action").orEmpty().takeIf { it.isNotEmpty() }?.let { TickeosLibrary.LibraryAction.valueOf(it) }
                    StartHarness.openLibrary(started, action).also {
                        println("Screen shown: " + it.getScreenNavigator().currentScreen()?.javaClass?.name)
                    }
                } else {
                    StartHarness.showScreen(screen).also {
                        StartHarness.settle()
                        println("Screen shown: $screen")
                    }
                }
            }
            val screenshot = File(System.getProperty("start.screenshot", "target/startup.png"))
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            screenshot.absoluteFile.parentFile.mkdirs()
            screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: " + screenshot.absolutePath)
        } finally {
            standIn.stop()
            shop.stop()
        }
    }

    private fun loaded(): String = buildString {
        val bundle = ServerInfoStore.bundle
        appendLine("Product filters (server): " + ProductFilterStore.cachedFilters?.joinToString("; ") { filter ->
            filter.name + ": " + filter.options.joinToString(", ") { it.name + " (" + it.text + ", icon " + it.icon?.iconResource + ")" }
        })
        appendLine("Product filters (stored): " + ProductFilterStore.filters.map { it.name })
        if (bundle == null) {
            append("No server info loaded.")
            return@buildString
        }
        val info = bundle.talnolorServerInfo
        appendLine("Properties: " + info.properties)
        appendLine("Event groups: " + info.eventGroupConfiguration?.groups?.joinToString(", ") { it.name + " [" + it.id + ", icon " + it.iconName + "]" })
        appendLine("Map marker styles: " + info.mapMarkerStyles?.templates?.joinToString("; ") { template ->
            template.id + ": " + template.markerConfig.joinToString(", ") { it.displayStyle.name + "/" + it.visibility.name + "/" + it.icon?.iconResource }
        })
        appendLine("Map layer configs: " + info.mapConfigs?.configs?.joinToString("; ") { it.names.toString() + " " + it.layers.size + "+" + it.secondaryLayers.size + " layers " + it.texts })
        appendLine("RSS channels: " + info.rssChannels)
        appendLine("Trip search options: " + bundle.serverInfo.tripSearchRequestFilter?.children?.joinToString(", ") { it.key + " (" + it.type + ", state " + it.defaultState + ")" })
        appendLine("Connection groups: " + bundle.serverInfo.connectionGroupConfigurations?.let { it.groups.size.toString() + " groups, selections " + it.selectionGroups })
        append("Network maps: " + bundle.serverInfo.networkMapGroups.joinToString("; ") { group ->
            group.name + " (" + group.description + "): " + group.maps.joinToString(", ") { it.id + " " + it.pdfUri + " #" + it.hash }
        })
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartCommand::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
