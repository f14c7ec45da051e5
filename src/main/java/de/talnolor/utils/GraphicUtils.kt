package de.talnolor.utils

import android.content.Context

object GraphicUtils {

    /** The app's drawable named [name]; 0 when there is none. */
    @JvmStatic
    fun getDrawableResByName(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)
}
