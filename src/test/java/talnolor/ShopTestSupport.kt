/*
 * Starting a test's own mobile-service server happens on construction, along with pointing the
 * app's settings at it with no HCI URL; each instance must be stopped. Instance methods show a
 * shop screen, log in through BroadcastRegistry's session and look up a customer in the server's
 * data. The companion holds helpers that tap views, read and answer dialogs, and find the layout
 * fields of a screen. Each tap or dialog press then runs the main looper for 100 ms through
 * StartHarness.settle, so answers from the server can arrive.
 */
package talnolor

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import de.rendavia.mticket.TickeosActivity
import eos.uptrade.ui_components.EosUiButton
import java.io.File
import org.robolectric.shadows.ShadowDialog
import stubs.mobileservice.MobileServiceStandIn

/** The mobile-service stand-in for a test, with the app's settings pointing at it, and what shop tests do on screen. */
class ShopTestSupport {

    val standIn = MobileServiceStandIn(File("stubs/mobileservice")).start()

    init {
        // configure also resets the library's initialisation and listeners and, by default,
        // installs a synchronous test WorkManager.
        StartHarness.configure(null, standIn.url)
    }

    fun stop() = standIn.stop()

    fun show(screen: Class<out Fragment>): TickeosActivity = StartHarness.showShopScreen(screen)

    /** Logs [username] in through the shop's session, as the login screen does. */
    fun login(context: android.content.Context = org.robolectric.RuntimeEnvironment.getApplication(), username: String = "anna@example.org", password: String = "tram-2024") {
        val session = BroadcastRegistry.get(context).session()
        // login suspends, so this blocks until the login request has been answered.
        kotlinx.coroutines.runBlocking { session.login(LoginRequest(LoginData(password, username))) }
    }

    /**
     * Returns null when no entry in the data's customers array has that username.
     */
    fun customer(username: String) =
        standIn.data.getAsJsonObject("customers").getAsJsonArray("customers").map { it.asJsonObject }.firstOrNull { it.get("username").asString == username }

    companion object {
        /** Taps [view]; an EosUiButton is tapped on its button. */
        fun click(view: View) {
            // An EosUiButton receives the tap on its first child rather than on itself.
            if (view is EosUiButton) view.getChildAt(0).performClick() else view.performClick()
            StartHarness.settle(100)
        }

        /**
         * The cast fails if the latest dialog is not an AppCompat AlertDialog.
         */
        fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

        fun message(dialog: Dialog): CharSequence = dialog.findViewById<TextView>(android.R.id.message).text

        fun press(dialog: AlertDialog, which: Int = DialogInterface.BUTTON_POSITIVE) {
            dialog.getButton(which).performClick()
            StartHarness.settle(100)
        }

        /** Types [text] into a form field: its input dialog, then OK. */
        fun type(field: LayoutField, text: String) {
            click(field.viewType!!.view!!)
            val dialog = dialog()
            (dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.let { findEditText(it) }).setText(text)
            press(dialog)
        }

        /**
         * Searches depth-first in child order and returns the first EditText found. firstNotNullOf
         * throws NoSuchElementException if there is none.
         */
        private fun findEditText(group: ViewGroup): android.widget.EditText =
            (0 until group.childCount).map { group.getChildAt(it) }.firstNotNullOf {
                it as? android.widget.EditText ?: (it as? ViewGroup)?.let(::findEditText)
            }

        fun fields(fragment: BaseFragment): List<LayoutField> =
            (fragment.view as ViewGroup).let(::holders).flatMap { it.fields }

        /**
         * Collects the LayoutBlockView objects stored as view tags at every depth, each parent's
         * before those of its descendants.
         */
        private fun holders(group: ViewGroup): List<de.rendavia.mticket.view.LayoutBlockView> =
            (0 until group.childCount).map { group.getChildAt(it) }.flatMap { child ->
                listOfNotNull(child.tag as? de.rendavia.mticket.view.LayoutBlockView) + ((child as? ViewGroup)?.let(::holders) ?: emptyList())
            }

        /**
         * Throws NoSuchElementException when no field has that definition name.
         */
        fun field(fragment: BaseFragment, name: String): LayoutField = fields(fragment).first { it.definition.name == name }

        /**
         * Returns the error text set on the field's value TextView, or null if none is set.
         */
        fun errorOf(field: LayoutField): CharSequence? =
            field.viewType!!.view!!.findViewById<TextView>(de.tickeos.mobile.android.R.id.eos_ms_field_value).error
    }
}

/** The dialogs the app showed. */
object ShadowDialogs {
    /**
     * Returns null when no dialog has been shown.
     */
    fun latest(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getLatestDialog()

    /**
     * Fails with a NullPointerException when the dialog has no title view.
     */
    fun title(dialog: AlertDialog): String =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
}
