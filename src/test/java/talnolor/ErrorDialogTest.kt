/*
 * Checks which title, message and buttons the error dialogs get from createErrorDialog and
 * createStatusDialog. For transport exceptions the choice depends on the exception type and on
 * whether a network is active. For service errors and statuses the service's message and actions
 * replace the defaults. Each builder is shown through shown, and button reads a button's text only
 * if that button is visible.
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import java.net.ConnectException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.ShopTestSupport.Companion.message

@RunWith(RobolectricTestRunner::class)
class ErrorDialogTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own set-up activity.
     */
    private val activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()

    private fun shown(builder: DialogBuilder): AlertDialog = builder.show()

    /**
     * Yields null both when the dialog has no such button and when it is hidden, so either case
     * means "not offered".
     */
    private fun button(dialog: AlertDialog, which: Int): String? =
        dialog.getButton(which)?.takeIf { it.visibility == android.view.View.VISIBLE }?.text?.toString()

    @Test
    fun transportFailuresGetTheirMessagesAndOnlyNoInternetOffersTheSettings() {
        // A ConnectException is shown as a timeout under the unreachable title, with no negative
        // button.
        val timeout = shown(createErrorDialog(activity, ConnectException()))
        assertEquals(activity.getString(R.string.eos_ms_error_network_connection_timeout), message(timeout).toString())
        assertEquals(activity.getString(R.string.eos_ms_error_network_unreachable_title), ShadowDialogs.title(timeout))
        assertEquals(null, button(timeout, DialogInterface.BUTTON_NEGATIVE))

        val unreachable = shown(createErrorDialog(activity, UnknownHostException()))
        assertEquals(activity.getString(R.string.eos_ms_error_network_unreachable), message(unreachable).toString())
        assertEquals(null, button(unreachable, DialogInterface.BUTTON_NEGATIVE))

        // With no active network, the same UnknownHostException is reported as no internet. Only
        // then does a negative button appear, and it opens the wireless settings.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val offline = shown(createErrorDialog(activity, UnknownHostException()))
        assertEquals(activity.getString(R.string.eos_ms_error_network_no_internet), message(offline).toString())
        ShopTestSupport.press(offline, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Any other exception falls back to the generic unknown-error message.
        val other = shown(createErrorDialog(activity, IllegalStateException("boom")))
        assertEquals(activity.getString(R.string.eos_ms_error_unknown_error_occured), message(other).toString())
    }

    @Test
    fun theServicesMessageAndActionsReplaceTheDefaultsUpToThreeButtons() {
        val actions = listOf(
            ServiceException.Action("action", "Send again", ServiceException.ActionParams("resubmit-registration-mail")),
            ServiceException.Action("cancel", "Later")
        )
        // Status 503 gives the maintenance title, while the message and buttons come from the
        // payload. The "action" entry lands on the neutral button and the "cancel" entry on the
        // positive one.
        val maintenance = shown(createErrorDialog(activity, ServiceException(503, ServiceException.Payload("Back at six", actions))))
        assertEquals(activity.getString(R.string.eos_ms_error_system_maintenance_title), ShadowDialogs.title(maintenance))
        assertEquals("Back at six", message(maintenance).toString())
        assertEquals("Send again", button(maintenance, DialogInterface.BUTTON_NEUTRAL))
        assertEquals("Later", button(maintenance, DialogInterface.BUTTON_POSITIVE))

        val status = ServiceStatus(409)
        // Five actions are given, but the dialog shows only the first three, on the negative,
        // neutral and positive buttons in that order.
        status.details = ServiceStatus.Details("Update", (1..5).map { ServiceStatus.Action("cancel", "Choice $it") })
        val outdated = shown(createStatusDialog(activity, status))
        assertEquals("Update", ShadowDialogs.title(outdated))
        // For 409 the details only set the title; the message is the app's outdated-version text.
        assertEquals(activity.getString(R.string.eos_ms_error_app_version_outdated), message(outdated).toString())
        assertEquals(listOf("Choice 1", "Choice 2", "Choice 3"),
            listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE).map { button(outdated, it) })
        assertTrue(outdated.isShowing)
    }
}
