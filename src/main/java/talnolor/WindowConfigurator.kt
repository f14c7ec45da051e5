package talnolor

import android.view.Window
import android.view.WindowManager

/**
 * Configures a window.
 */
abstract class WindowConfigurator {
    abstract fun configure(window: Window)

    /**
     * Changes no attribute here; subclasses set the ones they need.
     */
    open fun configureAttributes(attributes: WindowManager.LayoutParams) {
    }
}
