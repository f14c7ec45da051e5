package talnolor

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/** The settings button of a network error dialog: opens the device's network settings. */
class DialogClickListener(private val builder: DialogBuilder) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        builder.params.context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
