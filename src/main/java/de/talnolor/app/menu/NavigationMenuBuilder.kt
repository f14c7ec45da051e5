package de.talnolor.app.menu

import android.view.MenuItem

/** Builds the navigation menu: one [ActionBuilder] for each action's menu item. */
class NavigationMenuBuilder {

    class ActionBuilder(private val item: MenuItem) {
        fun setIcon(icon: Int) {
            item.setIcon(icon)
        }
    }
}
