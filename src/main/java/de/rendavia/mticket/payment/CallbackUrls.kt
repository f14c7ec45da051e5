package de.rendavia.mticket.payment

import android.net.Uri

/** Where a payment provider sends the buyer back: after paying ([doneUrl]) or cancelling ([cancelUrl]). */
class CallbackUrls(@JvmField val doneUrl: Uri, @JvmField val cancelUrl: Uri)
