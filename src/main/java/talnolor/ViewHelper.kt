package talnolor

import android.view.View
import android.widget.ScrollView

object ViewHelper {

    /** Scrolls [scrollView] to the first field of [handler] that shows an error. */
    @JvmStatic
    fun scrollToFirstError(handler: LayoutFieldHandler?, scrollView: ScrollView) {
        val view = handler?.fields?.firstOrNull { it.viewType?.hasValidationError() == true }?.viewType?.view ?: return
        var top = 0
        var current: View? = view
        while (current != null && current !== scrollView) {
            top += current.top
            current = current.parent as? View
        }
        scrollView.smoothScrollTo(0, top)
    }
}
