package talnolor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibrary.LibraryAction
import de.talnolor.app.MainConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its launcher does: the settings the start reads, then StartupActivity, whose
 * startup tasks are run to their end. Shows a single screen the way its host shows it.
 */
object StartHarness {

    /**
     * The app's settings for a start against the HCI service at [hciUrl] and the mobile service at [shopUrl],
     * with the ticket library not yet initialised (as in a new process). A test's WorkManager runs each work
     * when it is enqueued; without [testWorkManager], the app initialises its own when the library starts.
     */
    fun configure(hciUrl: String?, shopUrl: String? = null, testWorkManager: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        InitializationLockHolder.initialized.set(false)
        listOf(
            TickeosLibraryInternal.sessionListeners, TickeosLibraryInternal.backendListeners, TickeosLibraryInternal.syncListeners,
            TickeosLibraryInternal.refreshListeners, TickeosLibraryInternal.purchaseListeners, TickeosLibraryInternal.lifecycleListeners
        ).forEach { it.clear() }
        TickeosLibraryInternal.pendingResources.clear()
        if (testWorkManager) {
            WorkManagerTestInitHelper.initializeTestWorkManager(
                app, Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
            )
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(MainConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("HCI_SERVICE_URL", hciUrl)
            .putString("MOBILE_SERVICE_URL", shopUrl)
            .putString("SERVER_INFO_KEYS", "TICKET_SHOP_URL,SUPPORT_MAIL,MIN_APP_VERSION")
            .putString("NAVIGATION_MENU", "planner,map,events,tickets")
            .putString("PRODUCT_GROUPING", "GROUPED")
            .putBoolean("MAP_USE_SERVER_LAYERS", true)
            .putBoolean("USE_SERVER_TRIP_SEARCH_OPTIONS", true)
            .commit()
    }

    /** Launches StartupActivity and runs the main looper until its startup tasks have ended. */
    fun start(): StartupActivity = awaitStartup(Robolectric.buildActivity(StartupActivity::class.java).setup().get())

    /** Runs the main looper until the startup tasks of [activity] have ended. */
    fun awaitStartup(activity: StartupActivity): StartupActivity {
        val deadline = System.currentTimeMillis() + 30_000
        while (!activity.startup.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "startup tasks did not end" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Shows the shop screen [screenClass] in TickeosActivity through its screen navigator, in place of its start screen, the shop set up first as the library's start sets it up. */
    fun showShopScreen(screenClass: Class<out Fragment>): TickeosActivity {
        BroadcastRegistry.get(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        activity.getScreenNavigator().addFragment(screenClass.getDeclaredConstructor().newInstance(), null, false, screenClass.simpleName)
        settle()
        return activity
    }

    /**
     * After the start of [startup]: as a host app does, asks the library for [action] (with its public call,
     * or openFromTimetable with the action in its extras) and launches the TickeosActivity last asked for.
     */
    fun openLibrary(startup: StartupActivity, action: LibraryAction?): TickeosActivity {
        when (action) {
            null -> Unit
            LibraryAction.SHOW_DASHBOARD -> TickeosLibraryInternal.showDashboard(startup)
            LibraryAction.SHOW_LOGIN_SCREEN -> TickeosLibraryInternal.showLogin(startup, false)
            LibraryAction.SHOW_PRODCUT_LIST_SCREEN -> TickeosLibraryInternal.showProductList(startup, false)
            LibraryAction.SHOW_TICKET_LIST_SCREEN -> TickeosLibraryInternal.showTicketList(startup, false)
            else -> TickeosLibraryInternal.openFromTimetable(startup, Bundle().apply { putSerializable(TickeosLibrary.EXTRA_ACTION, action) })
        }
        // The intent started last; the start's own (and any earlier) are dropped.
        val intent = shadowOf(startup).nextStartedActivity
        shadowOf(startup).clearNextStartedActivities()
        val activity = Robolectric.buildActivity(TickeosActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    /** Runs the main looper until [done] holds (by default for half a second), so answers of the stand-ins arrive. */
    fun settle(timeoutMillis: Long = 500, done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!done() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Shows the screen [screenClass], a Fragment that is no shop screen, as its host does: the app's
     * ScreenHostActivity, launched through its intent.
     */
    fun showScreen(screenClass: String): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenHostActivity::class.java).putExtra(ScreenHostActivity.EXTRA_SCREEN, screenClass)
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return host
    }
}
