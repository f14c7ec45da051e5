package de.rendavia.mticket.common

import android.util.Log

/** Logging of the ticket shop code. */
object LogCat {

    @JvmStatic
    fun e(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }
}
