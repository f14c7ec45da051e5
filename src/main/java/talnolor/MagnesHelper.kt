package talnolor

import android.content.Context
import lib.android.paypal.com.magnessdk.Environment
import lib.android.paypal.com.magnessdk.MagnesSettings
import lib.android.paypal.com.magnessdk.MagnesSource

/** Sets up PayPal's data collector (Magnes), whose client metadata id goes with a PayPal checkout. */
class MagnesHelper private constructor() {

    companion object {
        private val instance = MagnesHelper()

        @JvmStatic
        fun getInstance(): MagnesHelper = instance

        /** The collector's settings for this app: PayPal as its source, in the live or ([sandbox]) the sandbox environment. */
        @JvmStatic
        fun createSettings(context: Context, sandbox: Boolean): MagnesSettings = MagnesSettings.Builder(context)
            .setMagnesSource(MagnesSource.PAYPAL)
            .setMagnesEnvironment(if (sandbox) Environment.SANDBOX else Environment.LIVE)
            .build()
    }
}
