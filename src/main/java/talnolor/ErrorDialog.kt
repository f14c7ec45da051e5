/*
 * Builds DialogBuilder instances for errors and plain messages, and logs each shown message to the
 * Tracker under "global". createBaseDialog is the common starting point: it themes the context and
 * sets a default error title and a positive button. createErrorDialog turns a Throwable into a
 * ServiceStatus code and passes it to createStatusDialog. That function maps the code to title and
 * message resources and lets server-supplied text override them. It also offers a settings button
 * for offline cases and places up to three server-defined actions on the dialog buttons in the
 * slot order given by actionOrders.
 */
package talnolor

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.view.ContextThemeWrapper

import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

// Button order for dialogs with 0, 1, 2 or 3 and more actions
@JvmField
val actionOrders: Array<Array<Int>> = arrayOf(
    arrayOf(),
    arrayOf(DialogInterface.BUTTON_NEUTRAL),
    arrayOf(DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE),
    arrayOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE)
)

/**
 * The resource id is resolved to text only for logging; the builder itself receives the id.
 */
fun createMessageDialog(messageId: Int, context: Context): DialogBuilder {
    Tracker.getInstance().log("global", context.getString(messageId))
    return createBaseDialog(context).setMessage(messageId)
}

/** A dialog with the title [titleId] and the message [messageId]. */
fun createStatusDialog(context: Context, titleId: Int, messageId: Int): DialogBuilder =
    createMessageDialog(messageId, context).setTitle(titleId)

fun createBaseDialog(context: Context): DialogBuilder {
    var context = context
    try {
        // Reads the theme that the manifest declares for TickeosActivity so the dialog matches it;
        // if the activity is not found, the exception is swallowed and the caller's context is
        // used unthemed.
        val appTheme = context.packageManager
            .getActivityInfo(ComponentName.createRelative(context, TickeosActivity::class.java.canonicalName), 0).theme
        context = ContextThemeWrapper(context, appTheme)
    } catch (ignored: PackageManager.NameNotFoundException) {
    }

    val builder = DialogBuilder(context)
    // The positive button starts with a null listener; a server action placed in the positive slot
    // later replaces it.
    builder.setPositiveButton(R.string.eos_ms_dialog_set, null)
    // Default title only; status dialogs overwrite it with a code-specific title.
    builder.setTitle(R.string.eos_ms_error)
    return builder
}

/**
 * Handle request status codes and map them to specific actions / dialogs
 *
 * @param context the context
 * @param status  service status
 */
fun createStatusDialog(context: Context, status: ServiceStatus): DialogBuilder {
    val builder = createBaseDialog(context)
    //Base labels
    var title = R.string.eos_ms_error_unknown_error_occured_title
    var message = R.string.eos_ms_error_unknown_error_occured
    // Starts true so that only branches which leave it set get the settings button, namely code 0
    // while offline and code 4; the else branch clears it.
    var isNetworkDialog = true
    val builderParams = builder.params
    // Codes not listed, such as -1 from createErrorDialog, keep the unknown-error title and
    // message.
    when (status.code) {
        // Code 0 is split by connectivity. When online, the host was unreachable and no settings
        // button is added. When offline, the no-internet text is shown together with the settings
        // button.
        0 -> if (NetworkUtils.isOnline(builderParams.context)) {
            message = R.string.eos_ms_error_network_unreachable
            title = R.string.eos_ms_error_network_unreachable_title
            isNetworkDialog = false
        } else {
            message = R.string.eos_ms_error_network_no_internet
            title = R.string.eos_ms_error_network_unreachable_title
        }

        // Code 2 is what createErrorDialog assigns to ConnectException.
        2 -> {
            message = R.string.eos_ms_error_network_connection_timeout
            title = R.string.eos_ms_error_network_unreachable_title
            isNetworkDialog = false
        }

        // Code 3 covers both SocketTimeoutException and SSLException from createErrorDialog.
        3 -> {
            message = R.string.eos_ms_error_network_socket_timeout
            title = R.string.eos_ms_error_network_unreachable_title
            isNetworkDialog = false
        }

        4 -> {
            message = R.string.eos_ms_error_network_no_internet
            title = R.string.eos_ms_error_network_unreachable_title
        }

        // Code 5 is what createErrorDialog assigns to InvalidSignatureException.
        5 -> {
            message = R.string.eos_ms_error_invalid_signature
            title = R.string.eos_ms_error_network_unreachable_title
            isNetworkDialog = false
        }

        // 400er Request konnte nicht interpretiert werden
        400 -> {
            title = R.string.eos_ms_error_unknown_error_occured_title
            message = R.string.eos_ms_error_request_structure_wrong
            isNetworkDialog = false
        }

        // 404er Content nicht erreichbar
        404 -> {
            message = R.string.eos_ms_error_not_found
            title = R.string.eos_ms_error_network_unreachable_title
            isNetworkDialog = false
        }

        // 401er Authentifizierungsfehler
        401 -> {
            message = R.string.eos_ms_error_wrong_auth
            title = R.string.eos_ms_error_wrong_auth_title
            isNetworkDialog = false
        }

        // 409er App-Version veraltet
        409 -> {
            title = R.string.eos_ms_error_app_version_outdated_title
            message = R.string.eos_ms_error_app_version_outdated
            isNetworkDialog = false
        }

        // 410er Betriebssystem-Version veraltet
        410 -> {
            title = R.string.eos_ms_error_app_version_outdated_title
            message = R.string.eos_ms_error_os_version_outdated
            isNetworkDialog = false
        }

        // 500er Internal Server Error, Backendfehler
        500 -> {
            title = R.string.eos_ms_error_internal_server_error_title
            message = R.string.eos_ms_error_internal_server_error
            isNetworkDialog = false
        }

        // 503er Service Unavailable, Maintenance
        503 -> {
            title = R.string.eos_ms_error_system_maintenance_title
            message = R.string.eos_ms_error_system_maintenance
            isNetworkDialog = false
        }

        else -> isNetworkDialog = false
    }
    //Set title for known error cases
    builder.setTitle(title)
    //Update message with overriding message from app status / service status message
    var msgString = builderParams.context.getString(message)
    val msgOverride = status.message
    // A null or empty status message keeps the resource text; any other message replaces it.
    if (!msgOverride.isNullOrEmpty()) {
        msgString = msgOverride
    }
    builderParams.message = msgString
    // Logs the final text, after any server override.
    Tracker.getInstance().log("global", msgString)
    if (isNetworkDialog) {
        val listener = DialogClickListener(builder)
        // The settings button takes the negative slot, so a server action assigned to the negative
        // slot below replaces it.
        builder.setNegativeButton(R.string.eos_ms_dialog_settings, listener)
    }

    //Update title and add further actions if given
    val details = status.details
    // The details title, when present, replaces the code-specific title set above.
    if (details != null) {
        val dialogTitle = details.title
        if (dialogTitle != null) {
            builderParams.title = dialogTitle
        }

        val actions = details.actions
        val actionCount = actions.size
        // Caps the lookup at index 3. With 5 actions, actions[0] goes to negative, actions[1] to
        // neutral and actions[2] to positive, and actions 3 and 4 are not shown.
        val actionSequence = actionOrders[if (actionCount > 3) 3 else actionCount]
        for (i in actionSequence.indices) {
            val actionType = actionSequence[i]
            // Each order has no more entries than there are actions, so i stays within the actions
            // list.
            val action = actions[i]
            val context = builderParams.context
            var listener: MailResubmitReceiver? = null
            when (action.type) {
                "action" -> if ("resubmit-registration-mail" == action.params["identifier"]) {
                    val receiver = MailResubmitReceiver(context)
                    BroadcastRegistry.get(context).register(receiver)
                    listener = receiver
                }

                "cancel" -> {}
            }
            when (actionType) {
                DialogInterface.BUTTON_POSITIVE -> builder.setPositiveButton(action.label, listener)
                DialogInterface.BUTTON_NEGATIVE -> builder.setNegativeButton(action.label, listener)
                DialogInterface.BUTTON_NEUTRAL -> builder.setNeutralButton(action.label, listener)
            }
        }
    }

    return builder
}


/**
 * Logs the message's string form before building.
 */
fun createTextDialog(context: Context, message: CharSequence): DialogBuilder {
    Tracker.getInstance().log("global", message.toString())
    return createBaseDialog(context).setMessage(message)
}


/**
 * Creates an error dialog for the given Throwable.
 *
 * @param context The app context.
 * @param throwable the Throwable to display an error message for
 * @return the [DialogBuilder] holding the dialog
 */
fun createErrorDialog(context: Context, throwable: Throwable): DialogBuilder {
    var result: ServiceStatus
    Logger.log(
        "CustomErrorDialog",
        throwable
    )
    // For a ServiceException, the exception's own code is used directly instead of the mapping
    // below.
    if (throwable is ServiceException) {
        result = ServiceStatus(throwable.code)
        result.cause = throwable

        val payload = throwable.payload

        // If there's an user message
        result.message = payload.message
        // The payload message becomes the status message, so createStatusDialog shows it instead
        // of the resource text whenever it is non-empty.
        val dialog = createStatusDialog(context, result)

        // Uses the same slot order as createStatusDialog, so payload actions can replace buttons
        // set there, including the settings button and the default positive button.
        val actions = payload.actions
        val actionCount = actions.size
        val actionSequence =
            actionOrders[if (actionCount > 3) 3 else actionCount]
        for (i in actionSequence.indices) {
            val actionType = actionSequence[i]
            val action = actions[i]
            val context = dialog.params.context
            var listener: MailResubmitReceiver? = null

            when (action.type) {
                "action" -> if ("resubmit-registration-mail" == action.actionParams?.identifier) {
                    val receiver = MailResubmitReceiver(context)
                    BroadcastRegistry.get(context).register(receiver)
                    listener = receiver
                }
                "cancel" -> {}
            }
            when (actionType) {
                DialogInterface.BUTTON_POSITIVE -> dialog.setPositiveButton(action.label, listener)
                DialogInterface.BUTTON_NEGATIVE -> dialog.setNegativeButton(action.label, listener)
                DialogInterface.BUTTON_NEUTRAL -> dialog.setNeutralButton(action.label, listener)
            }
        }
        return dialog
    }
    result =
        when (throwable) {
            is ConnectException -> {
                ServiceStatus(2)
            }
            is SocketTimeoutException -> {
                ServiceStatus(3)
            }
            is SSLException -> {
                ServiceStatus(3)
            }
            is InvalidSignatureException -> {
                ServiceStatus(5)
            }
            is UnknownHostException -> {
                // Code 0 goes through the connectivity check in createStatusDialog to pick the
                // unreachable or no-internet text.
                ServiceStatus(0)
            }
            else -> {
                // -1 matches no branch in createStatusDialog, which yields the unknown-error texts
                // and no settings button.
                ServiceStatus(-1)
            }

        }
    result.cause = throwable
    return createStatusDialog(context, result)
}

/**
 * Logs the raw string and sets it as the message of a base error dialog.
 */
fun createMessageDialog(context: Context, message: String): DialogBuilder {
    Tracker.getInstance().log("global", message)
    return createBaseDialog(context).setMessage(message)
}
