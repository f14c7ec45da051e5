package talnolor

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The dimension, in pixels, that the theme sets for [attr]; 0 when the theme does not set it.
 */
fun Context.getDimension(@AttrRes attr: Int): Float {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return 0f
    return value.getDimension(resources.displayMetrics)
}
