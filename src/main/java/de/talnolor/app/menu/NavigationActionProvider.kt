package de.talnolor.app.menu

import de.talnolor.app.MainConfig

/**
 * The actions of the navigation menu, named by tag in the comma-separated NAVIGATION_MENU setting.
 */
object NavigationActionProvider {

    class NavigationAction(val tag: String)

    fun getActionByTag(tag: String): NavigationAction? =
        (MainConfig.instance.prefs.getString("NAVIGATION_MENU", null) ?: "")
            .split(",").map { it.trim() }.firstOrNull { it == tag }?.let { NavigationAction(it) }
}
