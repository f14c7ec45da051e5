package talnolor

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(tag, message ?: "null")
    }

    @JvmStatic
    fun log(tag: String, throwable: Throwable) {
        Log.w(tag, throwable)
    }
}
