package de.talnolor.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object AppUtils {

    /** Closes the on-screen keyboard that [view]'s window shows. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
