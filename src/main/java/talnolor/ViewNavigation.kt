/*
 * Gets ViewNavigation from the fragment's host activity, which must implement ViewNavigationHost;
 * any other activity causes UnsupportedOperationException.
 */
package talnolor

import androidx.fragment.app.Fragment

fun Fragment.requireViewNavigation(): ViewNavigation {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    val activity = requireActivity()
    return when (activity) {
        is ViewNavigationHost -> activity.getViewNavigation()
        else -> throw UnsupportedOperationException("the activity does not support view navigation")
    }
}
