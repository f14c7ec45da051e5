package de.talnolor.utils

import android.os.Handler
import android.os.Looper

object AppUtils {

    /** Runs [runnable] now when on the UI thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
    }
}
