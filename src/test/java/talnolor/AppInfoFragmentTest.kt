/*
 * Robolectric tests of the app info screen. They collect the texts of each panel depth-first, and
 * they follow the send button to a chooser whose inner intent carries the report as EXTRA_TEXT.
 * One test checks the panels and report rows, one the signed clock offset and the sync time, and
 * one the security rows and their dialogs.
 */
package talnolor

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.tickeos.mobile.android.R
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppInfoFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit looks for rules on public fields or methods, so the annotation targets the Kotlin
     * property's getter.
     */
    @get:Rule
    val standIns = StandIns()


    @Test
    fun listsTheRowsAndSendsThemAsAReport() {
        // Logs in first so that the customer panel has an account to show.
        runBlocking { BroadcastRegistry.get(app).session().login(LoginRequest(LoginData("tram-2024", "anna@example.org"))) }

        val activity = StartHarness.showShopScreen(AppInfoFragment::class.java)

        val version = texts(activity.findViewById(R.id.version_panel))
        // The message is the whole list, so a failure shows every text the panel holds.
        assertTrue(version.toString(), version.contains("Ticket shop release 1.0-SNAPSHOT"))
        assertTrue(version.contains("talnolor"))
        assertEquals(listOf("anna@example.org", "Anna Berger 1.0-SNAPSHOT"), texts(activity.findViewById(R.id.customer_panel)))
        val device = texts(activity.findViewById(R.id.device_panel))
        // Each row gives its value before its label.
        assertEquals(listOf("Android " + AppInfo.androidVersion(), "Operating system", AppInfo.deviceModel(), "Device"), device)
        val features = texts(activity.findViewById(R.id.dependencies_panel))
        assertTrue(features.toString(), features.containsAll(listOf("Google Pay", "❌", "Image cropper", "Photo cropping ✔")))
        val licences = texts(activity.findViewById(R.id.licenses_panel))
        // The licences are expected already in case-insensitive order.
        assertEquals(licences.sortedWith(String.CASE_INSENSITIVE_ORDER), licences)

        activity.findViewById<View>(R.id.btn_send).findViewById<View>(R.id.eos_ui_button_two_primary).performClick()

        // The started activity is the chooser, whose EXTRA_INTENT is the email intent holding the
        // report.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("message/rfc822", send.type)
        val report = send.getStringExtra(Intent.EXTRA_TEXT)!!
        for (row in listOf("Ticket shop release 1.0-SNAPSHOT", "Flavor robolectric", "Anna Berger", "Mobile service API: talnolor",
                "Android " + AppInfo.androidVersion(), AppInfo.deviceModel(), "Image cropper ✔ Photo cropping", "Google Pay ❌")) {
            assertTrue(row + " in\n" + report, report.contains(row))
        }
    }

    @Test
    fun reportGivesTheClockOffsetWithItsSignAndNoSyncTimeBeforeTheFirstSync() {
        val registry = BroadcastRegistry.get(app)
        val activity = StartHarness.showShopScreen(AppInfoFragment::class.java)
        // 3,723,000 ms is 1 h, 2 min and 3 s behind the device, which the report shows as
        // -00d:01h:02m:03s.
        registry.serverClock().update(Date(System.currentTimeMillis() - 3_723_000))
        registry.preferences.remove(PrefKey.LAST_MANIFEST_SYNC)

        val before = send(activity)
        assertTrue(before, before.contains("Server time offset: -00d:01h:02m:03s"))
        assertTrue(before.contains("Last manifest sync: - (00h:20m)"))

        // 90,061,500 ms is 1 d, 1 h, 1 min and 1.5 s ahead; the half second is dropped, giving
        // +01d:01h:01m:01s.
        registry.serverClock().update(Date(System.currentTimeMillis() + 90_061_500))
        registry.preferences.putLong(PrefKey.LAST_MANIFEST_SYNC, SystemClock.elapsedRealtime())

        val after = send(activity)
        assertTrue(after, after.contains("Server time offset: +01d:01h:01m:01s"))
        // A new fragment supplies the same date format, and only the first ten characters are
        // compared.
        assertTrue(after.contains("Last manifest sync: " + AppInfoFragment().dateFormat.format(Date()).substring(0, 10)))
    }

    @Test
    fun securityRowsFillInWhenTheSecureSessionIsReadyAndReactToATap() {
        // commit writes the flag at once, before the screen reads it.
        app.getSharedPreferences("main_config", 0).edit().putBoolean("TICKET_SECURITY_ENABLED", true).commit()

        val activity = StartHarness.showShopScreen(AppInfoFragment::class.java)

        val panel = activity.findViewById<ViewGroup>(R.id.secure_panel)
        assertEquals(
            listOf("VDV Motics / Mobile+ (Off)", "Security provider", "UNAVAILABLE", "Security level",
                DeviceIdentifier.get(app), "Device identifier", "null", "Certificate expires"),
            texts(panel)
        )
        // Tapping the first row opens a dialog that reports readiness; tapping the fourth child
        // opens the no-certificate message.
        panel.getChildAt(0).performClick()
        assertTrue(dialogText().contains("Ready: provider unavailable"))
        panel.getChildAt(3).performClick()
        assertEquals("The secure session has no certificate.", dialogText())
    }

    private fun report(): String = send(StartHarness.showShopScreen(AppInfoFragment::class.java))

    /**
     * Each call clicks send and takes the next started activity, so each call needs its own click.
     */
    private fun send(activity: android.app.Activity): String {
        activity.findViewById<View>(R.id.btn_send).findViewById<View>(R.id.eos_ui_button_two_primary).performClick()
        return shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    private fun dialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Walks the views depth-first, drops empty texts and skips views that are neither text views
     * nor groups.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
