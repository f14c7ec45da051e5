/*
 * Configures a window by passing its layout attributes to configureAttributes.
 */
package talnolor

import android.view.Window

open class WindowAttributesConfigurator : WindowConfigurator() {
	override fun configure(window: Window) {
		configureAttributes(window.attributes)
	}
}
