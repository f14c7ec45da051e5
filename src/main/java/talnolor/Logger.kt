/*
 * Writes to Android's log: plain messages at debug level, throwables as warnings, and errors with
 * their message and throwable.
 */
package talnolor

import android.util.Log

object Logger {
    /** The lowest log level (android.util.Log) that is written. */
    @JvmField
    var level = Log.DEBUG

    @JvmStatic
    fun log(tag: String, message: String?) {
        // A null message is logged as the text "null".
        Log.d(tag, message ?: "null")
    }

    @JvmStatic
    fun log(tag: String, throwable: Throwable) {
        Log.w(tag, throwable)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
