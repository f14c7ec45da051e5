/*
 * Function object whose kind picks the action. Kind 0 sets an icon on a navigation menu action
 * builder and returns Unit; any other kind returns the argument's label.
 */
package talnolor

import de.talnolor.app.menu.NavigationMenuBuilder

class MenuActionHandler(
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? =
        when (this.kind) {
            0 -> {
                val builder = value as NavigationMenuBuilder.ActionBuilder
                builder.setIcon(de.talnolor.android.R.drawable.haf_bottom_navigation_setting)
                Unit
            }
            else -> {
                (value as LabelProvider).label
            }
        }
}
