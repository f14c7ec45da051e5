package talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "resend registration mail" action of an error dialog. A click asks the mobile service to send the
 * confirmation e-mail to the customer of the last login attempt; the answer comes back as a broadcast,
 * whose message this receiver shows in a dialog before it unregisters.
 */
class MailResubmitReceiver(private val context: Context) : BroadcastReceiver(), DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val registry = BroadcastRegistry.get(context)
        val username = registry.preferences.getString(PrefKey.LAST_LOGIN_ATTEMPT_USERNAME, null)
        CoroutineScope(Dispatchers.Main).launch {
            val message = try {
                registry.service.call<ResetResult>(
                    HttpMethod.Post, MobileService.path(CustomerResource.ResendEmail()), mapOf("username" to username), ResetResult::class.java
                ).message
            } catch (e: Exception) {
                Logger.log("MailResubmitReceiver", e)
                e.message
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION).putExtra(EXTRA_MESSAGE, message))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this)
        intent.getStringExtra(EXTRA_MESSAGE)?.let { createTextDialog(this.context, it).show() }
    }

    companion object {
        const val ACTION = "talnolor.RESEND_REGISTRATION_MAIL"
        const val EXTRA_MESSAGE = "message"
    }
}
